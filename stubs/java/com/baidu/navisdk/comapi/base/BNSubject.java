package com.baidu.navisdk.comapi.base;

/**
 * Stand-in for the navigation SDK's observable: the sender handed to its observers.
 */
public class BNSubject {
}
