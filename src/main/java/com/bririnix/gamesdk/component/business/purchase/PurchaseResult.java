/*
 * Pair handed to the game for a payment event: a status code, whose two named kinds are the
 * constants below, and an untyped message that receivers must cast.
 */
package com.bririnix.gamesdk.component.business.purchase;

/**
 * 返回到游戏的支付事件类型和数据
 *
 */
public class PurchaseResult {

    /**
     * 订单类事件
     */
    public static final int ORDER_STATE = 1;
    /**
     * 支付状态事件
     */
    public static final int PURCHASE_STATE = 2;

    private Object message;

    private int status;

    public PurchaseResult(int status, Object message) {
        super();
        this.status = status;
        this.message = message;
    }

    public Object getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
