/*
 * Takes payment for one waybill: the ScanRecord passed in the intent supplies the bill number,
 * scan type and any preset amount. Each action goes through CheckOrderVilidateTask first, and the
 * field clickViewID holds the pending action until that validation's onPostExecute runs it and
 * resets it to 0. Payment queries and QR-code requests run on ThreadExecutePool and come back as
 * handler messages to handlerMessage. That method hands them to handleQuary or handleGetCode,
 * which write pay history through PayHistoryDao and scan records through ScanRecordDao. The
 * progress dialog also serves as the cancel flag: a background result is posted only while the
 * dialog is still showing.
 */
package com.pay.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.activity.BaseChooseActivity;
import com.mivonia.business.zt.activity.UploadActivity;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.CheckOrderBean;
import com.mivonia.business.zt.bean.CheckWxOrderBean;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.Base64Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pay.db.PayHistoryDao;
import com.pay.remoteDao.CheckBillCodeDao;
import com.pay.remoteDao.Pay;
import com.pay.remoteDao.PayOperationDao;
import com.pay.remoteDao.ThreadExecutePool;

public class PayOperationActivity extends BaseChooseActivity {
    private PayOperationDao payDao;
    private CheckBillCodeDao checkBillCodeDao;
    private PayHistoryDao payHistoryDao;
    private ScanRecordDao scanRecordDao;
    private TextView back, history,pay_status,billCode,scanType;
    private Button search_pay, scan_code, creat_image,submit_code,show_image,upload;
    private EditText pay_id;
    private EditText client_key,client_money;
    /**
     * These two values are both the command codes passed to submitPayOperation and the
     * Message.what values that handlerMessage switches on, so they must stay distinct.
     */
    private final int GET_QRCODE = 11,QUARY_PAY_TYPE = 12;
    private ProgressDialog updateDialog;
    /**
     * Holds the last bill number checkOrder validated. It starts empty, so the first non-empty
     * bill number always differs from it.
     */
    private String cacheBillCode = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mivonia.business.zt.R.layout.pay_operation);
        // The DAOs are created before initData, because initData calls checkOrder, which uses
        // checkBillCodeDao at once.
        payDao = new PayOperationDao(context);
        checkBillCodeDao = new CheckBillCodeDao(context);
        payHistoryDao=new PayHistoryDao(context);
        scanRecordDao=new ScanRecordDao(context);
        initView();
        initListener();
        initData();
        // The progress dialog can be created last because it is only used from click callbacks and
        // onPostExecute. Both run on the main thread after onCreate returns.
        updateDialog = new ProgressDialog(this);
    }
    
    /**
     * Decodes the embedded Base64 text to bytes. If decoding yields bytes, it shows them as a
     * bitmap through showPayCodeImage.
     */
    private void initTest() {
        String image_code="iVBORw0KGgoAAAANSUhEUgAAAa4AAAGuCAIAAABHl3XNAAAUC0lEQVR42u3deXDW9Z3A8R8JwmLXUrvTdS/GLeIBCgGSgEo9Qpdpx6pU2xEJh4QjAQooytGFAQ0CUQSBNYixEcW1UyiDJzXobh01QgPUQXBlYxAvWA/CGRMRcrDfEKVT6mg70yTP8XrP7w+I8OPz/J7v9/X8nnkkRMclKemLXAJJQqEkoVCSUChJKJQkFEoSCiUJhZKEQklCoSShUJJQKEkolCQUShIKJQmFkoRCSUKhJKFQklAoSSiUJBRKEgolCYWShEJJQqEkoVCSUChJKJQkFEoSCiUJhZKEQklCoSShUJJQKEkolCQUShIKJQmFkoRCSUKhJKFQklAoSSiUJBRKEgolCYWShEJJQqEkoVCSUChJKJQkFEpSAlMYJUexcCUTYz3ExQxWNQpRiEIUWtUoRCEKUWhVoxCFKEShVY1CFKIQhVY1ClGIQhRa1ShEIQpRaFWjEIUoRKFVjUIUohCFVjUKUYhCFFrVKEQhClFoVaPQBm7+R8GIv9YfERdnsDdRaNGgEIX2JgotGhSi0N5EoUWDQhTamyi0aFCIQnsThRYNClFob6LQokEhCu1NFFo0KEShvYlCiwaFKLQ3UWjRoBCF9iYKLRoUotDeRGFs/33PxNg8SeJ1YlyHxFjVKLRoUIhCqxqFFg0KUWhVo9CiQSEKrWoUWjQoRKFVjUKLBoUotKpRaNGgEIVWNQotGhSi0KpGoUWDQhRa1Si0aFCIQqsahRYNClFoVaPQokl0yOLiyUqSl0YUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKERhPFCYGNsPhShEIQptPxSiEIUotP1QiEIUotD2QyEKUYhC2w+FKEQhCm0/FKIQhSi0/VCIQhSi0PZDIQpRiELbD4UoRCEKbT8UohCFKLT9UIjCOKfQo7B5/rrXwapGocuNQhSiEIUuNwpRiEIUutwoRCEKUehyoxCFKEShy41CFKIQhS43ClGIQhS63ChEIQpR6HKjEIUoRKHLjUIUohCFLjcKUYhCFMb25U6MWmDZOUMcnSFJVjUKUYgAZ7CqUYhCBDiDVY1CFCLAGaxqFKIQAc5gVaMQhQhwBqsahShEgDNY1ShEIQKcwapGIQoR4AxWNQpRiABnsKpRiEIEOINVjUI150tCXPwRcfHSmBgXSihEIQpRKBSiEIUoFApRiEIUCoUoRCEKhUIUohCFQiEKUYhCoRCFKEShUIhCFKJQKEQhClEoFKIQhShU4lIYF0s/Sf6+Z5JYGRdrMkmeTRSi0OZBoWcThSi0eVDo2UQhCm0eFHo2UYhCmweFnk0UotDmQaFnE4UotHlQ6NlEIQptHhR6NlGIQpsHhZ5NFKLQ5kGhZxOFKLR5UOjZRGESlyTiJ4Z0sXAGkKEQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhSiM882TGLsrLmaIBSM8ivjiGIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoTD4KW0CZJNldcTFDXCyYFngUSfKqg0IUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpbn6FOnTplZ2fn5+cXFhYWxUZz5swZPHhwGAyFKExeCqOEKBa239fW0NCwbdu2NWvWlJSUVFRUVFVV1dfXt/oCqK6uLi8vX7t27axZswYMGBCGTAAK4+IWHoUoTFIKg4OrV6/eunVrQLCuri4WHAyFMcIwYaQwWEFBQRgShShEIQqb60KFt5/hfjBwU1NTE8529FjtQ0++0j9v0ZlZk1My81Izx7b80aHfhDBAGCMME0YKg4XxwpCVlZUoRCEKUdgsFyo7Ozu8Lw43X+FUH+07fO3kwm9ePumcgTPmrygJP2355z28EV6wcn3ngTPCGGGYphnCeGHI0tJSFKIQhShslguVn59fUVER3oqGW7BAz7euuHn28qdq65reIze01rMfBghjhGHCSGGwMF4YMryLRyEKUYjCZrlQhYWFTZ+ThDek4UYsANQCH1D8mbeHYZgwUhgsjBeGLC4uRiEKUYjCZrlQRUVFTZ+T9M9bFN4Xf3E/GBOFYcJIYbCmT1HCqChEIQpR2FwUNp3nzKzJ81eUxNoyCCOFwZp+jEIUohCFzU5hSmbeic8oGmJpFTSEkcJgKEQhClHYQhSmZo6NzZVwcjAUohCFKEQhClGYlBS2wMKNhb3R6q8Z8UVh6+7PhDEiSR4mClGIQkZ4mChEIQoZ4WGiEIUoZISHiUIUopARHiYKUYhCRniYKEQhChnhYaIQhShkhIeJQhSikBEeJgpRmBgU7t27d8+ePbt37276ljkoRCEKUZiMFJaXl7/66qtbtmypq6tDIQoTnMK4+JuSyTBDDFK4ffv2DRs2lJaW/kUUJsbf/42Fl2cUohCFMVF1dfXhEzV9P20UohCFKIwVCg8dOjDv4ed6DV/YY9AdvbLndh90e9qwRSuf2ZC/fE3GsHlpg+/smT335JE2eM7Se56p/PDdI0fqlxRu7HzdjF6ff/3O9KHzr/35ylELfzPkrqfz7lw7Z8nzC9buuOuZXXc9tfP2tW89U/p61SdVp/zRKEQhClEYExTueGPvNbkPRBmjo/S8KG1k43He8H8YOHH+Q+sHjn+wfca4KG3U519vPHKi3mM6XjppyLzHa+uPXT17QXT+iPCVqEdO43/tNabtxT9rd+nENhl5HS+f3GP40ovHP9RnXHHfccVdht2/8JF1Bw8dRCEKUYjCmKNwx45914wsii4cntIj5x975V4wcN55w+/7+x/fkztv1crn1/f72dyo+01nXZXfZciSc7Mbj/OH3tcoZnru3w2YerSu4Z+uL4i6jzjjyindRtx/zuDFHbOmRxcMS80Yd9bVc9LHPvyTu18Y9h9l2Us2Dlmy8doFG4oef+ngQRSiEIUojDEK9+/ff+vcX0Sds1N6jhmYs2TH9vfDF2tr68MRfrD6xf/9l2tmp142raRsZ21dfeNx4uvt+o5PSc/tn3XLoZqj0dmDUtNzr5uyPHz906NH//OlDRkTF4xa+svyD3cfb/zHm045vuSfE0AhClGIwtakcNeuA9ePLI7OvTHc5fW86d7fbn3vlF9w98r1f5s++vSsmYseeXrf/oPHahs/8J28cntK5thw3HbroyUvvBydM/SMrNsm3PvEzh2vvVi68cbJi6POw67LWVyy7qVXt/6+rGzz58emzaWlGyorK1GIQhSiMFYobGhoqNhZ+dPRK6IuN0QZY3sMW/jc79855TfWf1Z9690rT+8zNuo5Kuo+Mup6U3TB8Maj+4jw7jhQOPWx/7nz7v+Kug0LP416jIy6jYguyonSRrcJP+05Ouo6vH2fCV0GL+4+quiinOVnZy8dMuXx8jf3oRCFKERhTFAY3qVufu2dC/tNi7oObZs5rvewhb/Z/PbxP/mn8N5/65MbJj5yWvrYqFejbk1HdOJol5579o+mvVXx+oD8BVG3nLZ9x3fsPzXcG3a4dGJqr9GnZeR1+N7NZ1156xUDZ/1oUtEPpq384ZRH+o59cOljzx48eACFKEQhClufwnA/uOW1d6N+06PuN3W4ZOLAMfdtK9vV9PWGhuNfHI0qlr38xiU/viPc6P3rVdN7nvifadKHzu2YdVuUkZeRNvrgx3s+PVrf8d/uaNNzZI9BBSvKDt777Nt5M1f/80U5adfc/u/LSh8t+3jHzncqd7/1wbs7P3hv5/u7dhyprvrSCVGIQhSisKUprK75rM8P5kQXDg83dxdeP/e/X9pd8dGB372xe9OOPSePsjd2v/nBocVF675z8bi/6TTo5Re2njxb7rynUvuO/27aqLf3Hd246c3ou4O+kZ43cczC2uPH/29/zS9+Vdrt2oKfLHjulYoDh2qO7fr4yM5w7D1SsffIOx98Wl1Ti0IUJh2FSaJt7G+/Uyn89Gha9uLG/wew95h2l0789tX57a+YcXrWzA5/fHzj+7NSv3dbEPP8H855sWzXyU9+CxY9367P+Kjn6PRxj/a4fHp479yu15iuV05Nv+XXaXkrv3PVHdG5N575/endRz6YMeFXl017MmvmuitnPHPJz58eNPXZTZv3NHzdJ8hxfanj5eUZhShE4fFjx+qW37++wxVTTgsUpo9p22PEaWk5X3L0GNGu96jovCFZE4u2vl15ErBfb3rvjMsmtc/Ma9N1SErayPCDdhm5qb1GtTl/cErXIW3Tctr3Gdu218jU8wd/u/foCwffk577QO9Ry7oMWTxq9uo3Kz782rtCFKIQhShsCQqbPh4peOzlETOX5d7x4FccefkP3jBl6Zp1vz1S88kfPlau3n/LXQ83/oL8P/71+X/4yujbiybOKb532RMPrNl435Nblj2x+Z5Vv3u+7PXqmioUohCFKIwVCj9H7cjhhqOffM3x2eHwC0+d+Fj1V/+u+s+qwtn//OcRhShEIQpbjcLYCYUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIw8SnEUIttnq/OPwkfX6s6MUBHIQpRiEIUohCFKEQhClGIwlimMCUz76N9h//kO7S2bg1hpDAYClGIQhS2EIVnZk2ev6Ik1tZJGCkMhkIUohCFzU5hfX3jt1Ton7fonIEzauvqY2eRhGHCSGGw443/zEA9ClGIQhQ2V8XFxVVVVQGah5585ZuXT5q9/Kmm79ff+u+NGxrCMGGkMFgYLwxZWFiIQhSiEIXN0urVq8vLy+vq6o4eq712cuG3rrg5APTFvWGrmRgGCGOEYcJIYbAwXhgyPz8fhShEIQqbpdLS0rVr14Z7rvDjj/YdDvSEG7HwtnT+ipITn6K0ws3ggpXrOw+cEcYIwzTNEMYLQ2ZnZ6MQhShEYbNUWVk5a9asrVu31tTUhJ+GW7DwhrR/3qIzsyanZOalZo5t+aNDvwlhgDBGGCaMFAYL44UhO3XqhEIUohCFzdWAAQMKCgoCN+HmK7wVbfoUpdULY4RhwkhhsPAuPgwZ+/sThSiMy2JhXcbCGVJSUgI04bYrvAktLy9v+hSl1Z+d6urqioqKkpKSNWvWbNu2LQyZDDs8FoZEIQqTlMKmwtvP7Ozs/Pz8wsLCotho1apVpaWl4S188tzsoBCFKIzjt/lx8d4ThSgUClGIQhQKhShEIQqFQhSiEIVCIQpRiEKhEIUoRKFQiEIUolAoRCEKUSgUohCFKExshlpg6SfJ7ooFrxPjJSExEEEhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClEYt89HYmCaJEYkxgyJsWiTBHQUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUojAOKYyLy82I2OE4MV4S4gIyFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhUp0bRODwrj4I+LiFiFhpEMhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhChOOwig5Sox1mRhGxMWzGQsUJoyVKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKERhwlGYJI+CtnH00pgkKwqFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKERhEiMSC8okxhniwkocJ1soRCEKUSgUohCFKBQKUYhCFAqFKEQhCoVCFKIQhUIhClGIQqEQhShEoVCIQhSiUChEIQpRKBSiEIUoFArjk8K4QKQFHmaSSBcL1wGFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhCmObwigeSoxHkSSXOhb2JgpRiEKhEIUoRKFQiEIUolAoRCEKUSgUohCFKBQKUYhCFAqFKEQhCoVCFKIQhUIhClGIQqEQhShEoVCIwiS+3HGBqReVFrsOcfGagUIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCEKUYhCFKIQhShEIQpRiEIUojBuEUmM4mL7JckLmyFbbMmhEIUoRCEKUYhCFKIQhShEIQpRiEIUohCFKEQhClGIQhSiEIUoRCFlUIhCFKKQMihEIQpRSBkUohCFKKQMClGIQhRSBoUolCQUShIKJQmFkoRCSUKhJKFQklAoSSiUJBRKEgolCYWShEJJQqEkoVCSUChJKJQkFEoSCiUJhZKEQklCoSShUJJQKEkolCQUShIKJQmFkoRCSUKhJKFQklAoSSiUJBRKEgolCYWShEJJQqEkoVCSUChJKJQkFEoSCiUJhZKEQklCoSShUJJQKEkolCQUShIKJQmFkoRCSUKhJKFQklAoSQnT/wNkwqWUXoQjWwAAAABJRU5ErkJggg==";
    	byte[] bytes = Base64Util.getFromBASE64(image_code);
    	if(bytes!=null){
    		showPayCodeImage(Base64Util.Bytes2Bimap(bytes));
    	}
    }
    
    /**
     * Builds the same non-cancelable dialog as createPayImage, but from a ready bitmap, and its
     * confirm button only closes the dialog.
     */
    private void showPayCodeImage(Bitmap bitmap){
    	View dialogView=getLayoutInflater().inflate(com.mivonia.business.zt.R.layout.pay_image_dialog, null);
    	ImageView show_image=(ImageView)dialogView.findViewById(R.id.CrCode);
    	show_image.setImageBitmap(bitmap);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请扫描二维码付款");
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(com.mivonia.business.zt.R.string.define, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refreshes the upload button label with the scan-record count for this user and scan
    	// type, with "0" as the second filter, so returning from UploadActivity shows a current
    	// count. scanBean is non-null here: when initData calls finish() inside onCreate, Android
    	// skips onResume.
    	upload.setText(getString(com.mivonia.business.zt.R.string.wait_load)+ scanRecordDao.getSelectCount(user.getUserCode(), "0", scanBean.getScanType())+getString(com.mivonia.business.zt.R.string.article));
    	
    }
    /**
     * Id of the button whose action waits for the current bill validation; 0 means no action is
     * pending.
     */
    private int clickViewID=0;
    private void initView() {
        TextView topTitle = (TextView) findViewById(com.mivonia.business.zt.R.id.topTitle);
        topTitle.setText(getResources().getString(com.mivonia.business.zt.R.string.pay_operation));
    	topTitle.setVisibility(View.VISIBLE);
        back = (TextView) findViewById(com.mivonia.business.zt.R.id.topLeftBtn);
        back.setVisibility(View.VISIBLE);
        history = (TextView) findViewById(com.mivonia.business.zt.R.id.topRightBtn);
        history.setText(getResources().getString(com.mivonia.business.zt.R.string.pay_history));
        history.setVisibility(View.VISIBLE);
        search_pay = (Button) findViewById(com.mivonia.business.zt.R.id.search_pay);
        scan_code = (Button) findViewById(com.mivonia.business.zt.R.id.scan_code);
        creat_image = (Button) findViewById(R.id.creat_image);
        show_image=(Button)findViewById(com.mivonia.business.zt.R.id.show_image);
        submit_code=(Button)findViewById(com.mivonia.business.zt.R.id.submit_code);
        upload=(Button)findViewById(com.mivonia.business.zt.R.id.upload);
        pay_id = (EditText) findViewById(com.mivonia.business.zt.R.id.pay_id);
        billCode = (TextView) findViewById(R.id.billCode);
        scanType=(TextView)findViewById(com.mivonia.business.zt.R.id.scanType);
        pay_status=(TextView)findViewById(com.mivonia.business.zt.R.id.pay_status);
        client_key = (EditText) findViewById(R.id.client_key);
        // Places the cursor after any preset text in both input fields.
        client_key.setSelection(client_key.length());
        client_money = (EditText) findViewById(R.id.client_money);
        client_money.setSelection(client_money.length());
        
        //运单号失去焦点时校验运单
        billCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("Activity", "billCode onFocusChange:hasFocus  "+hasFocus);
				if (!hasFocus) {
					checkOrder();
				}
			}
		});
        
      //客户金额输入框监听
        client_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("Activity", "billCode onFocusChange:hasFocus  "+hasFocus);
			}
		});
        //客户金额输入框监听
        client_money.addTextChangedListener(new TextWatcher() {
        	@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
        		// Re-validates only when the bill number is non-empty and differs from
        		// cacheBillCode. checkOrder updates the cache, so typing an amount does not start
        		// a new request unless the bill number has changed since the last check.
        		String billCodeStr = billCode.getText().toString();
        		if (!TextUtils.isEmpty(billCodeStr) && !cacheBillCode.equals(billCodeStr)) {
        			checkOrder();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
        	
		});
        
        
    }

    private void initListener() {
        back.setOnClickListener(listener);
        history.setOnClickListener(listener);
        show_image.setOnClickListener(listener);
        scan_code.setOnClickListener(listener);
        creat_image.setOnClickListener(listener);
        search_pay.setOnClickListener(listener);
        submit_code.setOnClickListener(listener);
        upload.setOnClickListener(listener);
    }
    private ScanRecord scanBean;
    private void initData() {
    	// The whole screen depends on this record; without it the activity shows a toast and
    	// closes before setting any field.
    	scanBean =(ScanRecord)getIntent().getSerializableExtra("ScanRecord");
    	if (scanBean==null) {
			MyToast.showToast(context, "缺少运单支付信息", Toast.LENGTH_LONG);
			finish();
			return;
		}
    	//初始化运单支付信息
    	billCode.setText(scanBean.getBillcode());
    	scanType.setText(codeChangeName(scanBean.getScanType()));
    	// A preset total fee is shown and the field is made unfocusable, so the user cannot change
    	// a fee that came with the record.
    	if(!BaseActivity.isEmpty(scanBean.getTotalFee())){
    		client_money.setText(scanBean.getTotalFee());
    		client_money.setFocusable(false);
    	}
    	//校验运单
    	checkOrder();
    }
    
    /**
     * Maps scan-type codes to display names: "1" and "20" both give the receiver string, "9" gives
     * the signer string, and any other code gives null, which leaves the TextView empty.
     * searchPayStatus and getQRCode send this displayed name as the scan type, not the code.
     */
    private String codeChangeName(String code){
    	if ("1".equals(code)) {
			return getResources().getString(com.mivonia.business.zt.R.string.receiver);
		}else if ("9".equals(code)) {
			return getResources().getString(com.mivonia.business.zt.R.string.signPeople);
		}else if("20".equals(code)) {
			return getResources().getString(com.mivonia.business.zt.R.string.receiver);
		}
    	return null;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Hides the keyboard before each action, so a pending edit does not stay open over the
        	// dialogs that follow.
        	hideInputMethod(PayOperationActivity.this);
            if (v.getId() == R.id.creat_image) {
            	String client_moneyStr = client_money.getText().toString();
            	if (isEmpty(client_moneyStr)) {
					MyToast.showToast(context, "金额不能为空", Toast.LENGTH_LONG);
					return;
				}
            	// Text that is not a number (e.g. ".") is refused with a toast. The
            	// check below rejects anything under one cent; for example "0.005" gives 0.005 <
            	// 0.01 and is refused.
            	double money;
            	try {
            		money = Double.valueOf(client_moneyStr);
            	} catch (NumberFormatException e) {
            		MyToast.showToast(context, "金额格式不正确", Toast.LENGTH_LONG);
            		return;
            	}
            	// The amount is checked before validation, so a bad amount never starts a network
            	// request.
            	if (money<0.01) {
            		MyToast.showToast(context, "金额必须大于0.01元", Toast.LENGTH_LONG);
					return;
				}
            	// The action is recorded before checkOrder, so onPostExecute knows to call
            	// createCode once the bill passes. If the bill number is empty, checkOrder starts
            	// no task and this id stays set until a later validation uses it.
            	clickViewID = R.id.creat_image;
            	checkOrder();
            } else if (v.getId()==com.mivonia.business.zt.R.id.search_pay) {
				// A search also goes through validation first; onPostExecute then calls
				// searchPayStatus.
				clickViewID = com.mivonia.business.zt.R.id.search_pay;
				checkOrder();
			}else if (v.getId() == com.mivonia.business.zt.R.id.topLeftBtn) {
			    finish();
			} else if (v.getId() == com.mivonia.business.zt.R.id.topRightBtn) {
			    Intent intent = new Intent(PayOperationActivity.this, PayHistoryActivity.class);
			    startActivity(intent);
			}else if (v.getId() == com.mivonia.business.zt.R.id.show_image) {
				// Showing the code needs no new request; after validation, onPostExecute reuses
				// pay_url.
				clickViewID = com.mivonia.business.zt.R.id.show_image;
				checkOrder();
			}else if (v.getId() == com.mivonia.business.zt.R.id.upload) {
				Intent upload_intent=new Intent(PayOperationActivity.this,UploadActivity.class);
				startActivity(upload_intent);
			}
        }
    };

    /**
     * 
     * 根据运单号查询支付状态
     */
    private void searchPayStatus() {
    	Pay pay=new Pay();
    	// The order number comes from pay_id, which handleGetCode fills from the QR response.
    	// Before any code has been requested it is whatever the field holds.
    	pay.setOrderNo(pay_id.getText().toString());
    	pay.setBillcode(billCode.getText().toString());
    	pay.setScanType(scanType.getText().toString());
    	submitPayOperation(QUARY_PAY_TYPE,pay);
    }

    /**
     * 请求二维码
     */
    private void getQRCode() {
    	Pay pay=new Pay();
    	// The same amount text is sent as both amount and freight.
    	pay.setAmount(client_money.getText().toString());
    	pay.setFreight(client_money.getText().toString());
    	pay.setUserCode(user.getUserCode());
    	pay.setSiteCode(user.getSiteCode());
    	pay.setBillcode(billCode.getText().toString());
    	pay.setScanType(scanType.getText().toString());
    	
    	submitPayOperation(GET_QRCODE,pay);

    }
    
    /***
     * 根据命令类型，提交支付命令
     * @param command
     * @param pay
     */
    private void submitPayOperation(final int command, final Pay pay) {
    	try {
    		// For either command, the dialog is shown first and the DAO call runs on the pool
    		// thread. When the call returns, isProgressDialogCance dismisses the dialog and
    		// returns false, and only then is the result posted. If the user already cancelled the
    		// dialog, the result is dropped.
    		if (command==QUARY_PAY_TYPE) {
    			showProgressDialog("正在查询订单支付状态", true);
    			ThreadExecutePool.getInstance().excute(new Runnable() {
    				@Override
    				public void run() {
    					// queryType is read when the task runs on the pool thread, not when it is
    					// queued.
    					ResultDesc payResultDesc = payDao.quaryPayType(pay,queryType);
    					if (!isProgressDialogCance()) {
    						Message msg2 = Message.obtain();
    						msg2.what = QUARY_PAY_TYPE;
    						msg2.obj = payResultDesc;
    						handler.sendMessage(msg2);
    					}
    				}
    			});
    		}else if (command==GET_QRCODE) {
    			showProgressDialog("正在获取二维码",true);
    			ThreadExecutePool.getInstance().excute(new Runnable() {
    				@Override
    				public void run() {
    					ResultDesc payResultDesc = payDao.getQRCode(pay);
    					if (!isProgressDialogCance()) {
    						Message msg2 = Message.obtain();
    						msg2.what = GET_QRCODE;
    						msg2.obj = payResultDesc;
    						handler.sendMessage(msg2);
    					}
    				}
    			});
    		}
		} catch (Exception e) {
			// If scheduling throws, this closes the dialog that was just shown.
			isProgressDialogCance();
			e.printStackTrace();
		}
    	
    }
    
    /**
     * URL of the most recent QR code. It stays empty until a successful handleGetCode, and the
     * show_image action checks it for emptiness.
     */
    private String pay_url = "";
    private void handleGetCode(ResultDesc payResultDesc) {
		if (payResultDesc.isSuccess()) {
		    Pay pay = (Pay) payResultDesc.getData();
		    if (pay != null) {
				// pay_id must be set before insertPayOrder, because the history lookup and the row
				// it writes both use the pay_id text as the order key.
				pay_id.setText(pay.getOrderId());
				pay_url = pay.getQrcode();
				if (pay_url != null) {
				    createPayImage(pay.getQrcode());
				}
				showPayOrderStatus(Pay.unPay);
				insertPayOrder(pay);
		    }
		} else {
		    MyToast.showToast(context, payResultDesc.getDesc(), Toast.LENGTH_LONG);
		}
		
		//判断记录是否已生成扫描记录
		try{
			
			// This runs whether or not the QR request succeeded. The scan record is inserted only
			// when findNotUpload returns false for this bill, type "1" and user, and any exception
			// here is swallowed so the payment flow goes on.
			if (!scanRecordDao.findNotUpload(billCode.getText().toString(), "1",
					user.getUserCode())) {
				scanRecordDao.insert(scanBean);
				upload.setText(getString(com.mivonia.business.zt.R.string.wait_load)+ scanRecordDao.getSelectCount(user.getUserCode(), "0", scanBean.getScanType())+getString(com.mivonia.business.zt.R.string.article));
			}
		}catch (Exception e) {
			
		}
		
    }

    /**
     * 
     * 显示支付二维码
     * @param HttpUrl 图片链接
     */
    public void createPayImage(String HttpUrl) {
    	View dialogView=getLayoutInflater().inflate(com.mivonia.business.zt.R.layout.pay_image_dialog, null);
    	ImageView show_image=(ImageView)dialogView.findViewById(R.id.CrCode);
    	// The image loads asynchronously into the dialog view, so the dialog below opens at once.
    	// The listener only acts on failure, with a toast.
    	ImageLoader.getInstance().displayImage(HttpUrl, show_image,options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				MyToast.showToast(PayOperationActivity.this, "二维码获取失败", Toast.LENGTH_SHORT);
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请扫描二维码付款");
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(com.mivonia.business.zt.R.string.define, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	// Confirming starts a new validated status search, so closing the QR dialog
            	// re-checks whether the customer has paid.
            	clickViewID = com.mivonia.business.zt.R.id.search_pay;
            	checkOrder();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 处理查询到支付状态
     *
     * @param payResultDesc
     */
    private void handleQuary(ResultDesc payResultDesc) {
		// Successful data with no order inside means no payment order exists yet, so a QR code is
		// requested directly. With an order, a new code is requested only when its state is "未支付"
		// (unpaid), and the user is warned when it is "已支付" (paid).
		if (payResultDesc.isSuccess()) {
		    if (payResultDesc.getData() != null) {
				Pay pay = (Pay) payResultDesc.getData();
				if (pay == null) {
				    showAlertDialog("提示", "支付订单不存在!");
				} else {
				    queryType = true;
				    queryType = false;
				    if ("未支付".equals(pay.getPayState())) {
				    	getQRCode();
				    } else if ("已支付".equals(pay.getPayState())) {
				    	showAlertDialog("提示", "运单已支付，不能重复支付!");
				    }
				    // Runs for every returned order, so the status label and history row match the
				    // latest query even when no new code was requested.
				    showPayOrderStatus(pay.getPayStatus());
				    insertPayOrder(pay);
				}
		    } else {
				getQRCode();
		    }
		} else {
		    MyToast.showToast(context, payResultDesc.getDesc(), Toast.LENGTH_LONG);
		}
    }
    
    private void insertPayOrder(Pay pay) {
    	// findNot being false means no history row exists for this order id: a new row is
    	// inserted, always as unpaid. Otherwise the existing row is updated. "待支付" maps to unpaid
    	// and "已支付" to paid, and any other state leaves the pay status unset on the update object.
    	if (!payHistoryDao.findNot(pay_id.getText().toString())) {
    		Pay payNew=new Pay();
    		payNew.setUserCode(user.getUserCode());
    		payNew.setSiteCode(user.getSiteCode());
    		payNew.setBillcode(billCode.getText().toString());
    		payNew.setOrderId(pay_id.getText().toString());
    		payNew.setAmount(client_money.getText().toString());
    		payNew.setScanType(scanType.getText().toString());
    		payNew.setPayStatus(Pay.unPay);
    		payHistoryDao.insertPay(payNew);
		}else {
			Pay payNew=new Pay();
			payNew.setUserCode(user.getUserCode());
    		payNew.setSiteCode(user.getSiteCode());
    		payNew.setOrderId(pay_id.getText().toString());
    		String payState=pay.getPayState();
    		if("待支付".equals(payState)){
    			payNew.setPayStatus(Pay.unPay);
        	}else if("已支付".equals(payState)){
        		payNew.setPayStatus(Pay.paySuccess);
        	}
    		payHistoryDao.updatePay(payNew);
		}
	}
    
	/**
	 * Whatever the Cancelable argument says, the dialog ends up cancelable by the back key but not
	 * by an outside touch. Cancelling it is how the user abandons a running request.
	 */
	public void showProgressDialog(String title, boolean Cancelable) {
		updateDialog.setTitle(title);
		updateDialog.setIndeterminate(false);
		updateDialog.setCancelable(false);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(true);
		updateDialog.show();
	}

	/**
	 * Returns true only when the dialog is no longer showing, meaning the user cancelled. When it
	 * is still showing, the call dismisses it as a side effect, so it also serves as the "request
	 * finished" step.
	 */
	public boolean isProgressDialogCance() {
		if (updateDialog.isShowing()) {
			updateDialog.dismiss();
			return false;
		} else {
			return true;
		}
	}

    /**
     * Only the unpaid and paid codes change the label, in red and green; any other status leaves
     * the previous text and colour.
     */
    private void showPayOrderStatus(String status) {
		if (Pay.unPay.equals(status)) {
		    pay_status.setText("未支付");
		    pay_status.setTextColor(this.getResources().getColor(com.mivonia.business.zt.R.color.red));
		} else if (Pay.paySuccess.equals(status)) {
		    pay_status.setText("已支付");
		    pay_status.setTextColor(this.getResources().getColor(com.mivonia.business.zt.R.color.green));
		}
    }

  

    @Override
    public void onBluetoothDataReceive(String scanData) {
    }

    @Override
    public void handlerMessage(Message msg) {
		// Runs on the activity's handler, so both result methods can touch views directly.
		switch (msg.what) {
		    case QUARY_PAY_TYPE:
		    	handleQuary((ResultDesc) msg.obj);
		    	break;
	
		    case GET_QRCODE:
		    	handleGetCode((ResultDesc) msg.obj);
		    	break;
	
		    default:
		    	break;
		}
    }
    
    public void checkOrder() {
    	// An empty bill number starts no task, so a pending clickViewID is neither run nor
    	// cleared.
    	String billNo = billCode.getText().toString();
    	if (!TextUtils.isEmpty(billNo)) {
			if (!cacheBillCode.equals(billNo)) {
				cacheBillCode = billNo;
			}
			CheckOrderBean checkOrderBean = new CheckOrderBean();
			checkOrderBean.setBillno(billNo);checkOrderBean.setType("2");//添加类型为2
			// A new AsyncTask is created on every call, so repeated focus changes or clicks can
			// run several validations, each one acting on whatever clickViewID holds when it
			// finishes.
			new CheckOrderVilidateTask().execute(checkOrderBean);
		}
	}
    /**
     * Set by createCode before the status query and passed to quaryPayType on the pool thread.
     */
    private boolean queryType;
    public void createCode() {
    	// Generating a code starts with a status query rather than a direct QR request.
    	// handleQuary asks for a code only when no order exists or the order is unpaid, so a paid
    	// bill never gets a new code.
    	queryType = true;
    	searchPayStatus();
    }
	 
	private class CheckOrderVilidateTask extends AsyncTask<CheckOrderBean, Void, ResultDesc>{
		
		@Override
		protected ResultDesc doInBackground(CheckOrderBean... params) {
			// Adds the user's site name to the check request on the background thread before
			// calling the DAO.
			String site_name=user.getSiteName();
			Log.d("Activity", "siteName=============================: "+site_name);
			CheckOrderBean checkOrderBean=params[0];
			checkOrderBean.setSiteName(site_name);
			Log.d("Activity", "checkOrderBean=============================: "+checkOrderBean.toString());
			return checkBillCodeDao.checkOrderVilidate(checkOrderBean);
		}
		
		@Override
		protected void onPostExecute(ResultDesc result) {
			if (result.isSuccess()) {
				// Success with a code other than "200" is a rejection, shown through
				// showTipsDialog. Each outcome clears clickViewID, so a rejected bill never runs
				// the pending action.
				if (result.getCode().equals("200")) {
					CheckWxOrderBean checkWxOrderBean = (CheckWxOrderBean) result.getData();
					if (checkWxOrderBean!=null) {
						String sumfee=checkWxOrderBean.getSumfee();
						if (!TextUtils.isEmpty(sumfee)) {
							// A non-empty server sum fee replaces any typed amount and locks the
							// field, so the QR request uses the server's figure.
							client_money.setText(sumfee);
							setEditAble(false);
						}
					}
					if (clickViewID == com.mivonia.business.zt.R.id.show_image) {
						//显示二维码
						if(!isEmpty(pay_url)){
							createPayImage(pay_url);
						}else{
							MyToast.showToast(context, "请先获取二维码", Toast.LENGTH_SHORT);
						}
					}else if (clickViewID==R.id.creat_image) {
						createCode();
					} else if (clickViewID == com.mivonia.business.zt.R.id.search_pay) {
						searchPayStatus();
					}
					clickViewID = 0;
				} else {
					//显示提示信息
					checkBillCodeDao.showTipsDialog(result.getDesc());
					clickViewID=0;
					// After a rejection or a failed request the amount field is unlocked again, so
					// the user can correct it.
					setEditAble(true);
				}
			} else {
					MyToast.showToast(context, result.getDesc(), Toast.LENGTH_SHORT);
					clickViewID=0;
					setEditAble(true);
			}
		}
		
	}
    
    /**
     * All four flags are set together, so a locked field takes no focus, touch focus or clicks,
     * and unlocking restores all four.
     */
    public void setEditAble(boolean isEdit){
    	client_money.setEnabled(isEdit);
    	client_money.setClickable(isEdit);
    	client_money.setFocusable(isEdit);
    	client_money.setFocusableInTouchMode(isEdit);
    }
}
