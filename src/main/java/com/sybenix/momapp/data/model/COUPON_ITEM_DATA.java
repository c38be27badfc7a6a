/*
 * Coupon record with every field of COUPONS_CARD_TYPE.COUPONS_ITEM plus selection, usage, coupon
 * id, card number, update time, flag and effective fields. The constructor and clear assign the
 * same defaults; Expired is set by neither, so it starts false and clear leaves its current value.
 */
package com.sybenix.momapp.data.model;

public class COUPON_ITEM_DATA {
	public String Code;
	public String Type;
	public String Title;
	public String Msg;
	public String Expire;
	public String Img;
	public String Thumb;
	public String Detail;
	public String Terms;
	public String CardType;
	public int Counts;
	public int Points;
	public int Totaluse;
	public boolean Expired;

	public Integer MaxCountsByCard;
	public String MaxCountsRule;
	public Integer Usable;

	public boolean Selected;
	public boolean Used;
	public String CouponId;
	public String CardNo;
	public String UpdateDatetime;
	public int Flag;
	public String Effective;

	public COUPON_ITEM_DATA() {
		Code = "";
		Type = "";
		Title = "";
		Msg = "";
		Expire = "";
		Img = "";
		Thumb = "";
		Detail = "";
		Terms = "";
		CardType = "";
		Counts = 0;
		Points = 0;
		Totaluse = 0;

		// Here the Integer fields default to 0, not to the MappAPI.INT_NULL_VALUE fallback that
		// COUPONS_CARD_TYPE uses when parsing.
		MaxCountsByCard = 0;
		MaxCountsRule = "";
		Usable = 0;

		Selected = false;
        Used	 = false;
        CouponId = "";
		CardNo	 = "";
        UpdateDatetime = "";
		Flag 	 = 0;
		Effective = "";
	}

	public void clear() {
		Code = "";
		Type = "";
		Title = "";
		Msg = "";
		Expire = "";
		Img = "";
		Thumb = "";
		Detail = "";
		Terms = "";
		CardType = "";
		Counts = 0;
		Points = 0;
		Totaluse = 0;

		MaxCountsByCard = 0;
		MaxCountsRule = "";
		Usable = 0;

		Selected = false;
        Used	 = false;
		CouponId = "";
        CardNo	 = "";
        UpdateDatetime = "";
		Flag 	 = 0;
		Effective = "";
	}
}
