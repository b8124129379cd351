/*
 * Wraps order-related server calls. Each public method turns its argument into JSON, sends it with
 * HttpClientUtil.post to one endpoint, and returns a ResultDesc. Every method runs the same steps:
 * make a fresh resultDesc, put the argument's JSON into the shared reqJson envelope as
 * data_params, serialize that envelope into a form field named data, post it, parse the reply,
 * then branch on its success flag. resultDesc and reqJson are inherited instance fields, so each
 * call replaces the first and overwrites data_params on the second. The methods differ only in
 * endpoint and in the type the reply's data is decoded into.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.bean.OrderInfo;
import com.mivonia.business.zt.bean.OrderListConditions;
import com.mivonia.business.zt.bean.Prompt;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单Dao
 * @ClassName: OrderDao
 */
public class OrderDao extends BaseDao{

	/**
	 * The context goes to the superclass; the methods below read an inherited context field to
	 * fetch the json_error message string when a reply cannot be parsed.
	 */
	public OrderDao(Context context) {
		super(context);
	}
	
	/**
     * 保存
     * @param order
     * @return
     */
    public ResultDesc insertOrder(Order order){
    	// Stamps the inherited phone key and version code onto the caller's Order before
    	// serializing it, so the sent JSON carries both values and the caller's object is changed
    	// as well.
    	order.setPhoneKey(phoneKey);
    	order.setVersion(versionCode);
    	// A new ResultDesc per call keeps values from an earlier call on this DAO out of this
    	// result; the same field object is what the method returns.
    	resultDesc = new ResultDesc();
        // The order is serialized on its own, and that JSON text is then stored as a plain string
        // inside the envelope, so the body is encoded twice: an object serialized as {"a":1}
        // appears in the envelope as data_params "{\"a\":1}".
        String data_params =  gson.toJson(order);
        reqJson.setData_params(data_params);
        String data =  gson.toJson(reqJson);
        Map<String,Object> params = new HashMap<String,Object>();
        // The server receives the whole envelope through this single form field named data.
        params.put("data", data);
        String result = null;
        try {
            // Sent with UTF-8 encoding; any exception thrown by the post ends the call with the
            // text ExceptionCode builds from it, leaving code and data unset.
            result = HttpClientUtil.post(INSERT_ORDER, params, "UTF-8");
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject jsonObject = null;
        try{
            // Any exception while parsing the reply, including a body that is not a JSON object,
            // returns the localized json_error text instead of failing the call.
            jsonObject = new JSONObject(result);

        }catch(Exception e){
        	resultDesc.setDesc(context.getString(R.string.json_error));
        	return resultDesc;
        }
        String code = getJson(jsonObject, "code");
        String success = getJson(jsonObject, "success");
        // Putting the literal first means a null from getJson cannot throw; anything other than
        // the exact string true, such as false or a missing value, goes to the failure branch.
        if("true".equals(success)){
        	// For inserts the data value is kept as the raw string getJson returned and is not
        	// decoded into any type.
        	String d = getJson(jsonObject, "data");
        	
        	resultDesc.setCode(code);
        	resultDesc.setData(d);
        	resultDesc.setSuccess(true);
        }else{
        	// On failure the server's code is kept, data is left unset and success is not changed,
        	// so desc is the field that carries the explanation.
        	resultDesc.setCode(code);
        	resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }
    
	/**
     * 删除
     * @param order
     * @return
     */
    public ResultDesc deleteOrder(Order order){
    	// Unlike insertOrder, the order is sent exactly as given, without the phone key or version
    	// code being set on it.
    	resultDesc = new ResultDesc();
        String data_params =  gson.toJson(order);
        reqJson.setData_params(data_params);
        String data =  gson.toJson(reqJson);
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("data", data);
        String result = null;
        try {
            result = HttpClientUtil.post(DELETE_ORDER, params, "UTF-8");
        } catch (Exception e) {
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject(result);

        }catch(Exception e){
        	resultDesc.setDesc(context.getString(R.string.json_error));
        	return resultDesc;
        }
        String code = getJson(jsonObject, "code");
        String success = getJson(jsonObject, "success");
        if("true".equals(success)){
        	// As in insertOrder, success stores data as the undecoded string.
        	String d = getJson(jsonObject, "data");
        	
        	resultDesc.setCode(code);
        	resultDesc.setData(d);
        	resultDesc.setSuccess(true);
        }else{
        	resultDesc.setCode(code);
        	resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }
    
    
    /**
	 * 派件获取摘要
	 * @param u
	 * @return
	 */
	public ResultDesc findPiecesCount(User u) {
		resultDesc = new ResultDesc();
		// The User object is the request parameter here, and its JSON becomes data_params.
		String data_params = gson.toJson(u);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_PIECESCOUNT, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The data string is decoded into a single Prompt; a null data string gives a null
			// Prompt, and a malformed one makes gson throw an exception that is not caught inside
			// this method.
			Prompt p = gson.fromJson(d, Prompt.class);
			resultDesc.setCode(code);
			resultDesc.setData(p);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/**
     * 收件获取列表
     * @param u
     * @return
     */
	public ResultDesc findPiecesReceiverList(User u) {
		resultDesc = new ResultDesc();
		String data_params = gson.toJson(u);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_PIECESRECEIVERLIST, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The anonymous TypeToken subclass keeps the List<Order> element type at runtime, so
			// gson builds Order objects instead of generic maps.
			List<Order> os = gson.fromJson(d, new TypeToken<List<Order>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(os);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
    
	/**
     * 收件获取详情
     * @param order
     * @return
     */
    public ResultDesc findPiecesReceiverDetail(Order order) {
		resultDesc = new ResultDesc();
		// The request Order is serialized unchanged; like deleteOrder, no extra fields are stamped
		// on it.
		String data_params = gson.toJson(order);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_PIECESRECEIVERDETAIL, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// Reply data decodes into one Order, the same type the request was built from.
			Order os = gson.fromJson(d, Order.class);
			resultDesc.setCode(code);
			resultDesc.setData(os);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
    
    /**
     * 获取运单号
     * @param u
     * @return
     */
	public ResultDesc GetOrderCode(User u) {
		resultDesc = new ResultDesc();
		// The request carries only the User's JSON, but the reply below is decoded as an Order.
		String data_params = gson.toJson(u);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(GET_ORDERCODE, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The result's data is an Order object rather than a bare code string, so callers read
			// the value from that object.
			Order os = gson.fromJson(d, Order.class);
			resultDesc.setCode(code);
			resultDesc.setData(os);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/**
     * 发件获取列表
     * @param u
     * @return
     */
	public ResultDesc findPiecesSendList(User u) {
		resultDesc = new ResultDesc();
		String data_params = gson.toJson(u);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_PIECESSENDLIST, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The list decoding is the same as in findPiecesReceiverList; only the endpoint
			// differs.
			List<Order> os = gson.fromJson(d, new TypeToken<List<Order>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(os);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
    
	/**
     * 发件获取详情
     * @param order
     * @return
     */
    public ResultDesc findPiecesSendDetail(Order order) {
		resultDesc = new ResultDesc();
		String data_params = gson.toJson(order);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_PIECESSENDDETAIL, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// Reply data decodes into one Order, matching findPiecesReceiverDetail.
			Order os = gson.fromJson(d, Order.class);
			resultDesc.setCode(code);
			resultDesc.setData(os);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
    
    /**
     * 订单列表
     * @param conditions
     * @return
     */
	public ResultDesc findOrderList(OrderListConditions conditions) {
		resultDesc = new ResultDesc();
		// The filter conditions object is what gets serialized as the parameter.
		String data_params = gson.toJson(conditions);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_ORDER_LIST, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// The reply list uses OrderListConditions as its element type, the same class used for
			// the request, so callers get a List<OrderListConditions> in data.
			List<OrderListConditions> olcs = gson.fromJson(d,
					new TypeToken<List<OrderListConditions>>() {
					}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(olcs);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
     * 订单详情
     * @param order
     * @return
     */
	public ResultDesc findOrderInfo(OrderInfo order) {
		resultDesc = new ResultDesc();
		String data_params = gson.toJson(order);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_ORDER_INFO, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// A TypeToken is used for a non-generic type here; the result is the same as passing
			// OrderInfo.class.
			OrderInfo orderInfo = gson.fromJson(d,
					new TypeToken<OrderInfo>() {
					}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(orderInfo);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
     * 下单
     * @param order
     * @return
     */
	public ResultDesc submitOrderInfo(Order order) {
		resultDesc = new ResultDesc();
		// The whole Order is serialized as the parameter, with no fields stamped on it first.
		String data_params = gson.toJson(order);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			result = HttpClientUtil.post(FIND_ORDER_INFO, params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			// The reply data is handed back as a raw string without being decoded.
			String d = getJson(jsonObject, "data");
			resultDesc.setCode(code);
			resultDesc.setData(d);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

	/**
	 * 子单的重量
	 * @param order
	 * @return
	 */
	public ResultDesc findOrderWeight(OrderInfo order) {
		resultDesc = new ResultDesc();
		String data_params = gson.toJson(order);
		reqJson.setData_params(data_params);
		String data = gson.toJson(reqJson);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		String result = null;
		try {
			// The endpoint is built inline from the inherited base URL plus /phone/query.action,
			// not taken from a named constant.
			result = HttpClientUtil.post(URL + "/phone/query.action", params, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(jsonObject, "code");
		String success = getJson(jsonObject, "success");
		if ("true".equals(success)) {
			String d = getJson(jsonObject, "data");
			// Reply data decodes into an OrderInfo, the same as in findOrderInfo.
			OrderInfo orderInfo = gson.fromJson(d,
					new TypeToken<OrderInfo>() {
					}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(orderInfo);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}

}
