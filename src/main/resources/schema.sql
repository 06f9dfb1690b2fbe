-- 人员
create table hrmresource (id int primary key, lastname varchar(100));
-- 考勤项目
create table uf_jcl_kq_kqxm (id int primary key, mc varchar(100));
-- 班次明细：bdlx 班段类型，gsrq 归属日期(0 前一天，1 当天，2 后一天)
create table uf_jcl_kq_bcxx_dt1 (id int primary key, mainid int, bdlx varchar(10), gsrq varchar(10), kssj varchar(5), jssj varchar(5));
-- 排班结果：bcxx 为 班次id-班次名称
create table uf_jcl_kq_pbjg (id int primary key, pbry int, bcrq varchar(10), bcxx varchar(100));
