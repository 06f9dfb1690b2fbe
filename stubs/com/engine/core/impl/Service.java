// Stand-in for the host platform's service base class: the project's services extend it.
package com.engine.core.impl;

/**
 * 服务基类
 */
public class Service {
}
