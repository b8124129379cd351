package com.baidu.platform.comapi.b;

/**
 * Stand-in for the map SDK's result listener that c hands search results to: a(int) takes an
 * error code, the others one result each by request type.
 */
interface b {
	void a(int error);

	void a(String result);

	void b(String result);

	void c(String result);

	void d(String result);

	void e(String result);

	void f(String result);

	void g(String result);

	void h(String result);

	void i(String result);

	void j(String result);

	void k(String result);
}
