/*
 * Gathers status values as string constants: numeric codes sent with a request result, and below
 * them the Chinese message for each. A code X_CODE and its message X are paired only by name, so a
 * caller reporting a status picks both constants itself. All members are static final strings set
 * from literals, which makes them compile-time constants copied into each class that uses them, so
 * after a value changes every caller must be recompiled.
 */
package com.mivonia.business.zt.util;

/**
 * 请求返回的状态码
 */
public class TipCode {

		//成功码
		public static final String ADD_OK_CODE="210";//添加成功
		public static final String DEL_OK_CODE="230";//删除成功
		public static final String EXAMINE_OK_CODE="305";//审核通过
		/**
		 * 100 and 110 are successes in the same 1xx range as the server-connection failures 101 to
		 * 109, so the first digit alone does not tell success from failure.
		 */
		public static final String LOGIN_OK_CODE="100";//登录成功
		public static final String REG_OK_CODE="110";//注册成功
		public static final String UPD_OK_CODE="220";//修改成功
		public static final String FIND_OK_CODE="200";//查询成功
		
		
		/**
		 * 310 is also the value of NO_CURRENCY_CODE, so a receiver matching on the code string
		 * alone cannot tell an upload success from a missing rate for the date.
		 */
		public static final String UPLOAD_OK_CODE="310";//上次成功
		/**
		 * Likewise 309 is shared with DATE_FORMAT_CODE.
		 */
		public static final String SUBMIT_OK_CODE="309";//已提交
		
		
		//失败(查询)码
		public static final String SINGER_ERROR_CODE="401";//签名错误
		public static final String OUT_ERROR_CODE="402";//输出参数错误
		/**
		 * Request, signature and output checks use 400 to 403, while data and account outcomes use
		 * the 3xx range.
		 */
		public static final String PARAMS_ERROR_CODE="400";//参数错误
		public static final String FIND_NO_DATA_CODE="300";//没有数据
		public static final String SYSTEMID_ERROR_CODE="403";//输出参数错误
		public static final String FORMAT_ERROR_CODE="301";//账号格式错误
		
		//失败码
		public static final String EMPCODE_NO_EXIST_CODE="304";//员工编号不存在
		public static final String EXAMINE_FAIL_CODE="307";//审核失败
		public static final String EXAMINE_ING_CODE="306";//审核中
		public static final String PWD_ERROR_CODE="302";//密码错误
		public static final String SITE_NO_EXIST_CODE="303";//网点编号不存在

		public static final String NO_IMEI_CODE="308";//无法获取手机IMEI值
		public static final String DATE_FORMAT_CODE="309";//日期格式错误
		public static final String NO_CURRENCY_CODE="310";//该日期的汇率暂未更新
		public static final String RATE_OUTDATE_CODE="311";//汇率已过时
		public static final String RES_DATA_ERROR_CODE="312";//响应数据解析错误
		public static final String RES_DATA_ABNORMAL_CODE="313";//响应数据解析异常
		public static final String URL_NO_CONFIG_CODE="314";//请在服务器配置跟踪查询接口
		public static final String NULL_POINT_CODE="315";//空值错误
		public static final String FILE_NO_EXIST_CODE="316";//文件不存在
		
		
		//服务器链接异常
		public static final String FWQ_NET_ABNORMAL_CODE="104";//服务器网络异常
		public static final String FWQ_NET_FAIL_CODE="105";//服务器网络连接失败
		public static final String FWQ_CONN_NET_FAIL_CODE="101";//请求服务器网络连接失败
		public static final String FWQ_RES_TIMEOUT_CODE="102";//服务器响应超时
		public static final String FWQ_REQ_TIMEOUT_CODE="103";//请求服务器超时
		public static final String FWQ_DATA_FAIL_CODE="106";//服务器数据库错误
		public static final String FWQ_SQL_ERROR_CODE="107";//服务器数据库语法错误
		/**
		 * 500 is the only code outside the 1xx to 4xx ranges.
		 */
		public static final String FWQ_SYS_ERROR_CODE="500";//系统异常
		
		public static final String JSON_RESOLVE_CODE="108";//响应数据解析异常
		public static final String JSON_ERROR_CODE="109";//响应数据解析错误
	
		
		
		
		
		
		//成功码
		public static final String ADD_OK="添加成功";//添加成功
		/**
		 * Each message below is named after its code constant without the _CODE suffix; SUBMIT_OK
		 * pairs with SUBMIT_OK_CODE although it is declared further down.
		 */
		public static final String DEL_OK="删除成功";//删除成功
		public static final String EXAMINE_OK="审核通过";//审核通过
		public static final String LOGIN_OK="登录成功";//登录成功
		public static final String REG_OK="注册成功";//注册成功
		public static final String UPD_OK="修改成功";//修改成功
		public static final String FIND_OK="";//查询成功
		
		public static final String UPLOAD_OK="上次成功";//上次成功
		
		//失败(查询)码
		public static final String SINGER_ERROR="签名错误";//签名错误
		public static final String OUT_ERROR="输出参数错误";//输出参数错误
		public static final String PARAMS_ERROR="参数错误 ";//参数错误
		public static final String FIND_NO_DATA="没有记录";//没有记录
		/**
		 * Same text as OUT_ERROR although the codes differ, 403 against 402.
		 */
		public static final String SYSTEMID_ERROR="输出参数错误";//输出参数错误
		public static final String FORMAT_ERROR="账号格式错误";//账号格式错误
		
		//失败码
		public static final String EMPCODE_NO_EXIST="员工编号不存在";//员工编号不存在
		public static final String EXAMINE_FAIL="审核失败";//审核失败
		public static final String EXAMINE_ING="审核中";//审核中
		public static final String PWD_ERROR="密码错误";//密码错误
		public static final String SITE_NO_EXIST="网点编号不存在";//网点编号不存在
		
		
		public static final String NO_IMEI="无法获取手机IMEI值";//无法获取手机IMEI值
		public static final String DATE_FORMAT="日期格式错误";//日期格式错误
		public static final String NO_CURRENCY="该日期的汇率暂未更新";//该日期的汇率暂未更新
		public static final String RATE_OUTDATE="汇率已过时";//汇率已过时
		public static final String RES_DATA_ERROR="响应数据解析错误";//响应数据解析错误
		public static final String RES_DATA_ABNORMAL="响应数据解析异常";//响应数据解析异常
		public static final String URL_NO_CONFIG="请在服务器配置跟踪查询接口";//请在服务器配置跟踪查询接口
		public static final String NULL_POINT="空值错误";//空值错误
		public static final String FILE_NO_EXIST="文件不存在";//文件不存在
		
		public static final String SUBMIT_OK="已提交";//已提交
		//服务器链接异常
		public static final String FWQ_NET_ABNORMAL="服务器网络异常";//服务器网络异常
		public static final String FWQ_NET_FAIL="服务器网络连接失败";//服务器网络连接失败
		public static final String FWQ_CONN_NET_FAIL="请求服务器网络连接失败";//请求服务器网络连接失败
		public static final String FWQ_RES_TIMEOUT="服务器响应超时";//服务器响应超时
		public static final String FWQ_REQ_TIMEOUT="请求服务器超时";//请求服务器超时
		public static final String FWQ_DATA_FAIL="服务器数据库错误";//服务器数据库错误
		public static final String FWQ_SQL_ERROR="服务器数据库语法错误";//服务器数据库语法错误
		public static final String FWQ_SYS_ERROR="系统异常";//系统异常
		
		/**
		 * Same text as RES_DATA_ABNORMAL, yet its code is 108 and that one's is 313; JSON_ERROR
		 * likewise repeats RES_DATA_ERROR under 109 against 312, so the text alone does not
		 * identify the code.
		 */
		public static final String JSON_RESOLVE="响应数据解析异常";//响应数据解析异常
		public static final String JSON_ERROR="响应数据解析错误";//响应数据解析错误
		
}
