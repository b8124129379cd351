/*
 * Requests a waybill for an order from a remote order service and keeps the returned waybill
 * number and two-dimensional code in static fields. Both methods sign the JSON body the same way:
 * they hash it together with a check word through MD5Util.code32, Base64-encode the text of that
 * hash, and post the body and the sign as the form fields data and sign. The instance method turns
 * the reply into a ResultDesc through helpers inherited from BaseDao, such as getJson, returnDesc
 * and ExceptionCode. The static method only prints the reply.
 */
package com.mivonia.business.zt.remoteDao;

import android.content.Context;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.sf.SFOrder;
import com.mivonia.business.zt.util.HttpClientUtil;
import com.mivonia.business.zt.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class SfOrderQueryDao extends BaseDao {
    /**
     * Fixed endpoint shared by both methods; unlike the other request classes, it is not built
     * from the inherited base URL.
     */
    private static String url = "http://203.0.113.27:22223/cre-sf-ifd-web/order/sfOrderWayBillCode.do";
    private String charset = "UTF-8";
    private String checkword = "YOUR_CHECKWORD";
    /**
     * Static, so the last successful call from any instance overwrites both values, and every
     * reader sees the same pair.
     */
    public static String sfOrderSt;//顺丰单号
    public static String erweima;//二维码

    public SfOrderQueryDao(Context context) {
        super(context);
    }



    /**
     * Sends a fixed JSON body signed with its own local check word and writes the raw reply, or an
     * empty string, to standard output; failures are only printed and nothing is returned.
     */
    public static void sfOrderWayBillCode2(SFOrder order){
        String j="{\"custid\":\"YOUR_CUSTID\",\"d_address\":\"测试地址一\",\"d_city\":\"\",\"d_company\":\"测试收件人\",\"d_contact\":\"测试收件人\",\"d_county\":\"\",\"d_mobile\":\"13800000001\",\"d_province\":\"\",\"d_tel\":\"13800000002\",\"express_type\":\"209\",\"is_docall\":\"1\",\"is_gen_bill_no\":\"1\",\"j_address\":\"测试地址二\",\"j_city\":\"\",\"j_company\":\"测试寄件方\",\"j_contact\":\"测试联系人\",\"j_county\":\"\",\"j_mobile\":\"13800000003\",\"j_province\":\"\",\"j_tel\":\"010-0000000\",\"mailno\":\"SF0000000000000\",\"order_source\":\"测试来源\",\"orderid\":\"0000000000000\",\"parcel_quantity\":\"1\",\"pay_method\":\"1\",\"remark\":\"\",\"sendstarttime\":\"\"}";
        String response = "";
        try {
            String charset = "UTF-8";
            String checkword = "YOUR_TEST_CHECKWORD";
            String verifyCode = MD5Util.code32(j + checkword, charset);
            byte[] md5Bytes = verifyCode.getBytes(charset);
            String sign = new String(Base64.encodeBase64(md5Bytes));
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("data",j);
            params.put("sign",sign);
            String result = HttpClientUtil.post(url, params, "UTF-8");
            response = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(response);
    }


    /**
     * Posts the serialized order itself as the data field, not wrapped in the inherited request
     * envelope the other calls use, so the signature covers exactly the text that is sent.
     */
    public ResultDesc sfOrderWayBillCode(SFOrder order) {
        resultDesc = new ResultDesc();
        String json = gson.toJson(order);
        reqJson.setData_params(json);//调取json
        String requestJsonStr = "";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("data", json);//把第一层json调至调取总json里面
        try {
            // 签名：MD5(数据 + 校验码) 后再做 Base64
            String verifyCode = MD5Util.code32(json + checkword, charset);
            byte[] md5Bytes = verifyCode.getBytes(charset);
            // The encoded bytes are the charset bytes of the string code32 returns, not a raw
            // digest; if that string holds 32 ASCII characters, the sign is 44 Base64 characters
            // long.
            String sign = new String(Base64.encodeBase64(md5Bytes));
            params.put("sign", sign);
            String post = HttpClientUtil.post(url, params, "UTF-8");
            requestJsonStr = post;
        } catch (Exception e) {
            // On a transport failure only the description is set from ExceptionCode, and no code
            // is recorded.
            resultDesc.setDesc(ExceptionCode(e));
            return resultDesc;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(requestJsonStr);
        } catch (Exception e) {
            resultDesc.setDesc(context.getString(R.string.json_error));
            return resultDesc;
        }
        String code = getJson(obj, "code");
        String success = getJson(obj, "success");
        // Any success value other than the exact string "true", including a missing one, takes the
        // failure branch, where the description comes from returnDesc(code).
        if ("true".equals(success)) {
            String data = getJson(obj, "data");
            SFOrder mSfOrder = gson.fromJson(data,SFOrder.class);
            // The static fields change only here, on success, so a failed call leaves the previous
            // waybill values in place.
            sfOrderSt = mSfOrder.getMailno();//顺丰单号
            erweima = mSfOrder.getTwoDimensionCode();//顺丰二维码
            resultDesc.setCode(code);
            resultDesc.setData(mSfOrder);
            resultDesc.setSuccess(true);
        } else {
            resultDesc.setCode(code);
            resultDesc.setDesc(returnDesc(code));
        }
        return resultDesc;
    }
}
