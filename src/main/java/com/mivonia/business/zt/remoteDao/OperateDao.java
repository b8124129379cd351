/*
 * Wraps a set of remote calls that each post one JSON request to a server endpoint and turn the
 * JSON reply into a ResultDesc for the caller. Every public method follows the same pipeline: it
 * replaces the inherited resultDesc, optionally serializes an argument with Gson into the shared
 * reqJson's data_params, posts the serialized reqJson as the form field "data" in UTF-8, parses
 * the reply, and reads its "code", "success" and "data" values through getJson. Transport errors
 * and unparseable replies end the call early with only a description set. Several lookups also
 * replace a local table through a DAO when the server returns a non-empty list, so callers can
 * later read the reference data offline.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.AbnormalSign;
import com.mivonia.business.zt.bean.Client;
import com.mivonia.business.zt.bean.Currency;
import com.mivonia.business.zt.bean.Fare;
import com.mivonia.business.zt.bean.Freight;
import com.mivonia.business.zt.bean.GtStation;
import com.mivonia.business.zt.bean.GtVehile;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.bean.Product;
import com.mivonia.business.zt.bean.Range;
import com.mivonia.business.zt.bean.Track;
import com.mivonia.business.zt.bean.TurnCheck;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.db.dao.AbnormalDao;
import com.mivonia.business.zt.db.dao.ClerkDao;
import com.mivonia.business.zt.db.dao.ClientDao;
import com.mivonia.business.zt.db.dao.DestinationDao;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.GtStationDao;
import com.mivonia.business.zt.db.dao.GtVehileDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LicenseDao;
import com.mivonia.business.zt.db.dao.LocalRangeDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ReasonDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.Clerk;
import com.mivonia.business.zt.db.entity.Destination;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.License;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ProblemPilcesType;
import com.mivonia.business.zt.db.entity.Reason;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.db.entity.Station;
import com.mivonia.business.zt.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own; resultDesc, reqJson, gson, context, the endpoint constants and the
 * helpers getJson, ExceptionCode and returnDesc all come from BaseDao, so each call mutates those
 * inherited fields.
 */
public class OperateDao extends BaseDao{

	/**
	 * The context is needed later for string resources such as json_error and operateFail, and for
	 * building every local DAO.
	 */
	public OperateDao(Context context) {
		super(context);
	}

	/**
	 * 到件轨迹
	 * @param orderBillCode
	 * @return
	 */
	public ResultDesc findTrack(String orderBillCode){
		// Each call assigns a fresh ResultDesc to the shared field, so a later call on the same
		// instance replaces the field but not the object already returned to an earlier caller.
		resultDesc = new ResultDesc();
		// The bill code is placed into data_params as it is, without Gson serialization, unlike
		// the methods below that pass serialized objects.
		reqJson.setData_params(orderBillCode);
		//消息体
		String _reqJson = gson.toJson(reqJson);
		
		// The server receives one form field named "data" whose value is the whole serialized
		// reqJson, including data_params nested as a string.
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			// Any exception from the post, such as a timeout or connection failure, is mapped by
			// ExceptionCode to a description and the method returns without setting code or data.
			recvStr = HttpClientUtil.post(FIND_TRACK, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			// A reply that is not a JSON object, for example an HTML error page, fails here and
			// yields the json_error resource text instead of a code.
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		// Both code and success are read as strings, so the success test below compares text
		// rather than a boolean value.
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		// Writing the constant first keeps the test from throwing if getJson yields null for a
		// missing "success" key; any other value, including "false", takes the failure branch.
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");
			
			List<Track> tlist = new ArrayList<Track>();
			// The server may return either an array or a single object in "data". Only text that
			// starts with "[" takes the list path; anything else is parsed as a single object.
			// For example, "[{...},{...}]" gives two tracks, and "{...}"
			// gives a one-element list.
			if(_data.trim().startsWith("[")){
				// A TypeToken is needed because Gson cannot recover the Track element type of a
				// generic List from a plain Class argument.
				tlist = gson.fromJson(_data, new TypeToken<List<Track>>(){}.getType());	
			}else{
				tlist.add(gson.fromJson(_data, Track.class));
			}
			
			resultDesc.setCode(code);
			resultDesc.setData(tlist);				
			resultDesc.setSuccess(true);
				
		} else {
			// On failure the server code is kept and returnDesc turns it into a readable
			// description; data and success are left untouched.
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}	
		
		return resultDesc;
	}

	/**
	 * 计算运费
	 * @param weight 
	 * @return
	 */
	public ResultDesc findFare(Freight weight){
		resultDesc = new ResultDesc();
		
		// The Freight argument is serialized whole into data_params, so every field Gson sees on
		// it is sent to the fare endpoint.
		String json = gson.toJson(weight);
		reqJson.setData_params(json);
		//消息体
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_FARE, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			// The reply is read as a list, so several Fare entries can come back for one request;
			// nothing is written to the local database here.
			List<Fare>  list = gson.fromJson(_data, new TypeToken<List<Fare>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);	
			resultDesc.setSuccess(true);
				
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;		
	}
	
	
	
	/**
	 * 获取当前币种
	 * @return
	 */
	public ResultDesc findCurrency(Currency currency){
		resultDesc = new ResultDesc();
		
		// The Currency object is serialized as the request body; its fields decide which currency
		// the server reports.
		String json = gson.toJson(currency);
		reqJson.setData_params(json);
		
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_CURRENCY, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");		
		
			resultDesc.setCode(code);
			// Unlike the list lookups, the "data" value is passed on as the raw string from
			// getJson, and the caller must interpret it.
			resultDesc.setData(_data);	
			resultDesc.setSuccess(true);
				
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;		
	}
	
	
	/**
	 * 获取问题件类型列表
	 * @return
	 */
	public ResultDesc findProblemType(){
		
		resultDesc = new ResultDesc();		
		// data_params is not set before serializing, so the request carries whatever data_params
		// the shared reqJson still holds from the previous call on this instance.
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_PROBLEMTYPE, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			// The problem types are only returned to the caller; no DAO is touched, so they are
			// not kept locally.
			List<ProblemPilcesType>  list = gson.fromJson(_data, new TypeToken<List<ProblemPilcesType>>(){}.getType());			
			
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);					
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		
		return resultDesc;
	}	
	
	
	/**
	 * 根据用户获取业务员列表
	 * @param user
	 * @return
	 */
	public ResultDesc findCouriser(User user){
		resultDesc  = new ResultDesc();
		
		// The User is serialized into data_params to scope the clerk list the server returns.
		String json = gson.toJson(user);
		reqJson.setData_params(json);
		String _reqJson= gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 
		String recvStr = "";
		try {
			recvStr = HttpClientUtil.post(FIND_COURISER, httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject recObj = null;
		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		if("true".equals(isSuc)){
			String _data = getJson(recObj,"data");
			List<Clerk> list = gson.fromJson(_data,new TypeToken<List<Clerk>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			// The local table is only replaced when at least one clerk arrives, so an empty or
			// null list leaves the stored clerks as they were.
			if(list !=null && list.size()>0){
				ClerkDao clerkDao = new ClerkDao(context);
				// delAll runs before add; if add then throws, the exception is only printed, the
				// table stays empty and the result still reports success with the downloaded list.
				clerkDao.delAll();
				try {
					clerkDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/**
	 * 获取车牌号列表
	 * @param user
	 * @return
	 */
	public ResultDesc findCarId(User user){
		resultDesc  = new ResultDesc();
		
		String json = gson.toJson(user);
		// The same User scoping as the clerk lookup is applied, but against the plate-number
		// endpoint.
		reqJson.setData_params(json);
		String _reqJson= gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 
		String recvStr = "";
		try {
			recvStr = HttpClientUtil.post(FIND_CARID, httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject recObj = null;
		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		if("true".equals(isSuc)){
			String _data = getJson(recObj,"data");
			List<License> list = gson.fromJson(_data,new TypeToken<List<License>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			// A non-empty list replaces every stored License; an exception from add is caught and
			// ignored, so success stays true even if nothing was saved.
			if(list != null && list.size()>0){
				LicenseDao  ld = new LicenseDao(context);
				ld.delAll();
				try {
					ld.add(list);
				} catch (Exception e) {
				}
			}
		}else{
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	/**
	 * 滞留原因
	 * @return
	 */
	public ResultDesc findReason() {
		resultDesc = new ResultDesc();		
		// As with the problem types, data_params keeps whatever the shared reqJson held from the
		// previous call.
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_REASON, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Reason>  list = gson.fromJson(_data, new TypeToken<List<Reason>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			// Sync rule shared by the reference lookups: for example a reply with four reasons
			// deletes the stored reasons and inserts those four, while a reply with zero reasons
			// keeps the old ones.
			if(list !=null && list.size()>0){
				ReasonDao resDao = new ReasonDao(context);
				resDao.delAll();
				try {
					resDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	/**
	 * 货物种类
	 * @return
	 */
	public ResultDesc findItemCategory(){
		resultDesc = new ResultDesc();		
		// No argument is taken, and data_params is not reset before serialization.
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			// The goods-type endpoint feeds the item categories, which are synced into
			// ItemCategoryDao after a non-empty reply.
			recvStr = HttpClientUtil.post(FIND_GOODSTYPE, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<ItemCategory>  list = gson.fromJson(_data, new TypeToken<List<ItemCategory>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);	
			if(list !=null && list.size()>0){
				ItemCategoryDao itemDao = new ItemCategoryDao(context);
				itemDao.delAll();
				try {
					itemDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	
	/**
	 * 快递种类
	 * @return
	 */
	public ResultDesc findExpressType(){
		resultDesc = new ResultDesc();		
		// data_params is again left as the shared reqJson already has it.
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_EXPRESSTYPE, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<ExpressType>  list = gson.fromJson(_data, new TypeToken<List<ExpressType>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);		
			// Express types are replaced wholesale only when the server sends at least one entry.
			if(list !=null && list.size()>0){
				ExpressTypeDao expDao = new ExpressTypeDao(context);
				expDao.delAll();
				try {
					expDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	
	/**
	 * 目的地
	 * @return
	 */
	public ResultDesc findDestination(User user){
		resultDesc = new ResultDesc();
		String json = gson.toJson(user);
		// The User is serialized to select which destinations the server returns.
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_DESTINATION, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Destination>  list = gson.fromJson(_data, new TypeToken<List<Destination>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			// A non-empty destination list replaces the stored table through delAll followed by
			// add.
			if(list!=null && list.size()>0){
				DestinationDao destinationDao = new DestinationDao(context);
				destinationDao.delAll();
				try {
					destinationDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;		
	}
	
	/**
	 * 查询订单级别
	 * @return
	 */
	public ResultDesc findOrderOfClass(){
		resultDesc = new ResultDesc();
		
		// The order-class request sends the reqJson as is, with no new data_params.
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_ORDEROFCLASS, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<OrderOfClass>  list = gson.fromJson(_data, new TypeToken<List<OrderOfClass>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			// Only a non-empty list of order classes clears and refills the local table.
			if(list!=null && list.size()>0){
				OrderOfClassDao orderOfClassDao = new OrderOfClassDao(context);
				orderOfClassDao.delAll();
				try {
					orderOfClassDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	
	/**
	 * 查询客户
	 * @param user
	 * @return
	 */
	public ResultDesc findClient(User user){
		resultDesc = new ResultDesc();
		
		// The User is serialized as the filter for the client query.
		String json = gson.toJson(user);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_CLIENT, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Client>  list = gson.fromJson(_data, new TypeToken<List<Client>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			if(list!=null && list.size()>0){
				ClientDao clientDao = new ClientDao(context);
				// Unlike the other syncs, delAll receives the user's cType, so the deletion is
				// scoped by that value; user must be non-null here or this line throws.
				clientDao.delAll(user.getcType());
				try {
					clientDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	/**
	 * 动车组车站
	 * @return
	 */
	public ResultDesc findTrainStation(User user){
		resultDesc = new ResultDesc();
		
		String json = gson.toJson(user);
		// The User is serialized into data_params for the train-station lookup.
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_TRAIN_STATION, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<GtStation>  list = gson.fromJson(_data, new TypeToken<List<GtStation>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			
			if(list!=null && list.size()>0){
				GtStationDao gtStationDao = new GtStationDao(context);
				gtStationDao.delAll();
				try {
					// The stations are stored through addGtStation together with the user's
					// isStandType flag, so that flag is passed along with the rows when they are
					// written.
					gtStationDao.addGtStation(list ,user.isStandType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;		
	}
	
	
	/**
	 * 动车组车次
	 * @return
	 */
	public ResultDesc findTrainNum(User user){
		resultDesc = new ResultDesc();
		
		String json = gson.toJson(user);
		// The User argument scopes the train-number query sent to the server.
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_TRAIN_NUM, httpParams, "UTF-8");
	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<GtVehile>  list = gson.fromJson(_data, new TypeToken<List<GtVehile>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			
			// A non-empty list of GtVehile entries replaces the stored ones; an insert failure is
			// only printed.
			if(list!=null && list.size()>0){
				GtVehileDao gtVehileDao = new GtVehileDao(context);
				gtVehileDao.delAll();
				try {
					gtVehileDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;		
	}
	
	
	/**
	 * 更新本地城市
	 * @param user
	 * @return
	 */
	public ResultDesc findProvAndCity(User user){
		resultDesc = new ResultDesc();		
		String json = gson.toJson(user);
		// The User is serialized to request the province and city ranges for this client.
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_PROVINCE_CITY, httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Range>  list = gson.fromJson(_data, new TypeToken<List<Range>>(){}.getType());			
			//获取数据成功，同步本地客户端数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
			
			if(list!=null && list.size()>0){
				LocalRangeDao localRangeDao = new LocalRangeDao(context);
				localRangeDao.delAll();
				try {
					// This is the one sync that reports its own failure: if addRangeinfo throws,
					// success is set back to false and operateFail becomes the description.
					localRangeDao.addRangeinfo(list);
				} catch (Exception e) {
					e.printStackTrace();
					// Example: three ranges arrive, delAll succeeds and addRangeinfo throws, so
					// the result keeps the code and the three-range list in data but reports
					// success false with the operateFail text.
					resultDesc.setSuccess(false);
					resultDesc.setDesc(context.getString(R.string.operateFail));
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	/**
	 * 获取产品
	 * @param proInfo
	 * @return
	 */
	public ResultDesc findProduct(Product proInfo){
		resultDesc = new ResultDesc();		
		// The Product argument is serialized as the query; the products that come back are
		// returned without being stored locally.
		String json = gson.toJson(proInfo);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(GET_OPEN_PRODUCT, httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);	
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}		
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Product>  list = gson.fromJson(_data, new TypeToken<List<Product>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		return resultDesc;
	}
	
	/**
	 * 判断电子单号是否带单
	 * @return
	 */
	public ResultDesc searchTicket(Order order){
		resultDesc = new ResultDesc();
		// The Order is serialized so the server can check the bill number it carries.
		String json = gson.toJson(order);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(IS_TICKET, httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			// The reply's data is read as a single Order object, not a list, and returned as is.
			Order result = gson.fromJson(_data, Order.class);
			resultDesc.setCode(code);
			resultDesc.setData(result);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		return resultDesc;
	}
	
	
	/**
	 * 异常签收信息，同步到本地库
	 * @param user
	 * @return
	 */
	public ResultDesc findAbnormalSign(User user){
		resultDesc = new ResultDesc();
		// The User is serialized to request the abnormal-sign entries that are synced to the local
		// database.
		String json = gson.toJson(user);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(ABNORMAL_SIGN, httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");		
			// The parsed list can be empty or null, yet no size check guards the sync below.
			List<AbnormalSign> list = gson.fromJson(_data, new TypeToken<List<AbnormalSign>>(){}.getType());
			AbnormalDao abnormalDao = new AbnormalDao(context);
			try {
				// delAll and add share one try block, so delAll runs even for an empty reply; if
				// delAll throws, add is skipped, and either failure is only printed while success
				// is still reported.
				abnormalDao.delAll();
				abnormalDao.add(list);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		return resultDesc;
	}
	
	/**
	 * 获取所有站点信息
	 * @param user
	 * @return
	 */
	public ResultDesc findAllSite(User user){
		resultDesc = new ResultDesc();
		// The User is serialized to request the site list.
		String json = gson.toJson(user);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(FIND_ALLSITE, httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");			
			List<Station>  list = gson.fromJson(_data, new TypeToken<List<Station>>(){}.getType());			
			//获取数据成功，同步库中数据
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);	
			
			// A non-empty site list replaces every stored Station; an empty reply keeps the
			// existing rows.
			if(list !=null && list.size()>0){
				StationDao stationDao = new StationDao(context);
				stationDao.delAll();
				try {
					stationDao.add(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}		
		
		return resultDesc;
	}
	
	

	/**
	 * 转单判断
	 * @param check
	 * @return
	 */
	public ResultDesc zhuanDanCheck(TurnCheck check){
		resultDesc = new ResultDesc();
		// The TurnCheck is serialized as the request and the reply is parsed back into the same
		// type.
		String json = gson.toJson(check);
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			// The endpoint is built by appending a path to the inherited base URL rather than
			// using a named constant.
			recvStr = HttpClientUtil.post(URL+"/phone/zhuanDanCheck.action", httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");				
			// The returned data is one TurnCheck object that the caller reads for the outcome of
			// the check.
			TurnCheck result = gson.fromJson(_data, TurnCheck.class);
			
			resultDesc.setCode(code);
			resultDesc.setData(result);
			resultDesc.setSuccess(true);	
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
	
	
	/**
	 * 判断集包号是否存在
	 * @param scanRecord
	 * @return
	 */
	public ResultDesc ifPackageCode(ScanRecord scanRecord){
		resultDesc = new ResultDesc();
		// The ScanRecord is serialized whole so the server can look up the package code it
		// carries.
		String json = gson.toJson(scanRecord);	
		reqJson.setData_params(json);
		String _reqJson = gson.toJson(reqJson);
		
		Map<String,Object> httpParams = new HashMap<String,Object>();  
        httpParams.put("data", _reqJson); 		
		String recvStr = "";
		
		try {
			recvStr = HttpClientUtil.post(URL+"/phone/findPackagenoExist.action", httpParams, "UTF-8");	        
		} catch (Exception e) {			
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}    
		
		JSONObject recObj = null;
		
		try {
			recObj = new JSONObject(recvStr);
			
		} catch (Exception e) {
			resultDesc.setDesc(context
					.getString(R.string.json_error));
			return resultDesc;
		}
		
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		
		// On success no data is read; only the code and the success flag tell the caller that the
		// package code passed the check.
		if ("true".equals(isSuc)) {			
			resultDesc.setCode(code);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			// Codes 300, 301 and 303 get fixed messages here instead of going through returnDesc;
			// for example code "301" yields the message that the package is already loaded and
			// cannot be scanned, while any other code, such as "500", falls through to returnDesc.
			if("300".equals(code)){
				resultDesc.setDesc("没有集包号记录");
			}else if("301".equals(code)){
				resultDesc.setDesc("集包号已配载不能扫描");
			}else if("303".equals(code)){
				resultDesc.setDesc("该站点极速达报价未维护，请检查!");
			}else{				
				resultDesc.setDesc(returnDesc(code));
			}
		}		
		return resultDesc;	
	}
	
	
	/**
	 * 获取车牌号列表
	 * @param user
	 * @return
	 */
	public ResultDesc findCarNumber(User user){
		resultDesc = new ResultDesc();		
		gson.toJson(user);		
		// data_params is set to an empty string, so the user's details are not part of this
		// request.
		reqJson.setData_params("");
		String _reqJson = gson.toJson(reqJson);		
		Map<String,Object> httpParams = new HashMap<String,Object>();
		httpParams.put("data", _reqJson);
		String recvStr = "";		
		try {
			recvStr = HttpClientUtil.post(QUERY_CAR_NUMBER,httpParams, "UTF-8");
		} catch (Exception e) {
			resultDesc.setDesc(ExceptionCode(e));
			return resultDesc;
		}
		JSONObject recObj = null;
		try {
			recObj = new JSONObject(recvStr);
		} catch (Exception e) {
			resultDesc.setDesc(context.getString(R.string.json_error));
			return resultDesc;
		}
		String code = getJson(recObj, "code");
		String isSuc = getJson(recObj, "success");
		if ("true".equals(isSuc)) {
			String _data = getJson(recObj, "data");
			// The plate numbers come back as a plain list of strings and are returned without
			// being written to any local table.
			List<String>  list = gson.fromJson(_data, new TypeToken<List<String>>(){}.getType());
			resultDesc.setCode(code);
			resultDesc.setData(list);
			resultDesc.setSuccess(true);
		} else {
			resultDesc.setCode(code);
			resultDesc.setDesc(returnDesc(code));
		}
		return resultDesc;
	}
}
