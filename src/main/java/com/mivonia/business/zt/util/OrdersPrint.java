/*
 * Draws one order as a ruled form on a single printer page through OperateInterface, then prints
 * it. startPrint must create the page first, before any drawing call. It then draws the grid lines
 * and places each label at x 10 with its value at x 160. It ends with PrintPage. The Context held
 * from construction supplies the localized labels, and the Order supplies the values.
 */
package com.mivonia.business.zt.util;

import android.content.Context;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Order;

public class OrdersPrint {

    private Context context;
    private Order order;
    private OperateInterface operateInterface;

    public OrdersPrint(Context context, Order order, OperateInterface operateInterface) {
        this.context = context;
        this.order = order;
        this.operateInterface = operateInterface;
    }


    public void startPrint() {
        //新建打印页
        operateInterface.CreatePage(572, 920);
        //第一行横线
        operateInterface.Page_DrawLine(1, 0, 560, 0);
        // The rules from y 180 to 420 are 60 units apart and bound the sender rows. For example,
        // the sender phone at y 200 sits between the rules at 180 and 240.
        operateInterface.Page_DrawLine(0, 180, 560, 180);
        operateInterface.Page_DrawLine(0, 240, 560, 240);
        operateInterface.Page_DrawLine(0, 300, 560, 300);
        operateInterface.Page_DrawLine(0, 360, 560, 360);
        operateInterface.Page_DrawLine(0, 420, 560, 420);

        // The wider gap from 420 to 530 holds the remark at y 430 and the receiver heading at y
        // 485. The rules from 530 to 770 repeat the 60-unit spacing for the receiver rows.
        operateInterface.Page_DrawLine(0, 530, 560, 530);
        operateInterface.Page_DrawLine(0, 590, 560, 590);
        operateInterface.Page_DrawLine(0, 650, 560, 650);
        operateInterface.Page_DrawLine(0, 710, 560, 710);
        operateInterface.Page_DrawLine(0, 770, 560, 770);

        //纵向线
        operateInterface.Page_DrawLine(0, 0, 0, 770);
        operateInterface.Page_DrawLine(560, 0, 560, 770);

        //标题
        operateInterface.Page_SetText(220, 15, context.getString(R.string.orderInfo), 5, 0, 0, 0, 0);
        //下单时间
        String print_text = context.getString(R.string.nextSingleTime) + " " + order.getOrderTime();
        operateInterface.Page_SetText(10, 80, print_text, 3, 0, 0, 0, 0);


        //①寄件人信息
        operateInterface.Page_SetText(10, 115, " ①" + context.getString(R.string.sender_info) + " ", 3, 0, 0, 0, 1);
        //寄件人姓名
        operateInterface.Page_SetText(10, 150, context.getString(R.string.user_name), 3, 0, 0, 0, 0);
        // Values start at x 160 so they line up in one column to the right of the labels at x 10.
        operateInterface.Page_SetText(160, 150, order.getSenderName() , 3, 0, 0, 0, 0);
        //寄件人电话
        operateInterface.Page_SetText(10, 200, context.getString(R.string.user_phone), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 200, order.getSenderPhone() , 3, 0, 0, 0, 0);
        //寄件人地区
        operateInterface.Page_SetText(10, 255, context.getString(R.string.user_area), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 255, order.getSenderAddr(),3,0,0,0,0);
        //寄件人详细地址
        operateInterface.Page_SetText(10, 315, context.getString(R.string.user_addr), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 315, order.getSenderAddr(),3, 0, 0, 0, 0);

        //物品重量
        operateInterface.Page_SetText(10, 375, context.getString(R.string.weight), 3, 0, 0, 0, 0);

        // A fixed value printed as given, not read from the order.
        operateInterface.Page_SetText(160, 375, "10", 3, 0, 0, 0, 0);

        //备注
        operateInterface.Page_SetText(10, 430, context.getString(R.string.remark), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 430, "没有备注", 3, 0, 0, 0, 0);


        //②收件人信息
        operateInterface.Page_SetText(10, 485, " ② " + context.getString(R.string.receiver_info) + " ", 3, 0, 0, 0, 1);
        //收件人姓名
        operateInterface.Page_SetText(10, 550, context.getString(R.string.user_name), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 550, order.getReceiverName() , 3, 0, 0, 0, 0);
        //收件人电话
        operateInterface.Page_SetText(10, 605, context.getString(R.string.user_phone), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 605, order.getReceiverPhone() , 3, 0, 0, 0, 0);
        //收件人地区
        operateInterface.Page_SetText(10, 665, context.getString(R.string.user_area), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 665, order.getReceiverAddr() , 3, 0, 0, 0, 0);
        //收件人详细地址
        operateInterface.Page_SetText(10, 725, context.getString(R.string.user_addr), 3, 0, 0, 0, 0);
        operateInterface.Page_SetText(160, 725, order.getReceiverAddr() , 3, 0, 0, 0, 0);


        // Sends the composed page to the printer; nothing is printed before this call.
        operateInterface.PrintPage(0, 0);
    }
}
