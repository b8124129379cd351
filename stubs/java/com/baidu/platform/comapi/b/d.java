package com.baidu.platform.comapi.b;

/**
 * Stand-in for the map SDK's result source that c reads a request type's result from.
 */
interface d {
	String b(int type);
}
