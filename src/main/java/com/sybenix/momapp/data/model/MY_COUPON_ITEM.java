/*
 * Holds one coupon's fields as public members and lets it be passed between Android components as
 * a Parcelable. writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds an item
 * through the private Parcel constructor, so the two must agree field for field.
 */
package com.sybenix.momapp.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MY_COUPON_ITEM implements Parcelable {

	public int     Flag			= 0;
	public int     EventId			= 0;
	public String  CouponId			= "";
	public String  Title			= "";
	public String  Msg				= "";
	public String  Effective		= "";
	public String  Expire			= "";
	public String  Thumb			= "";
	public String  Detail			= "";
	public String  Terms			= "";
	public int     Points			= 0;
	public String  Type				= "";
	public String  DetailURL		= "";
	public ArrayList<ME_COUPONS.STORE_ITEM> StoreList = new ArrayList<ME_COUPONS.STORE_ITEM>();

	/**
	 * Sets the same defaults as the field initializers, so a new item starts with zero numbers and
	 * empty strings.
	 */
	public MY_COUPON_ITEM() {

		Flag			= 0;
		EventId			= 0;
		CouponId		= "";
		Title    		= "";
		Msg				= "";
		Effective		= "";
		Expire			= "";
		Thumb			= "";
		Detail			= "";
		Terms			= "";
		Points			= 0;
		Type			= "";
		DetailURL		= "";
	}

	/**
	 * Resets the scalar fields to the constructor's defaults so one instance can be reused.
	 */
	public void clear()
	{
		Flag			= 0;
		EventId			= 0;
		CouponId		= "";
		Title    		= "";
		Msg				= "";
		Effective		= "";
		Expire			= "";
		Thumb			= "";
		Detail			= "";
		Terms			= "";
		Points			= 0;
		Type			= "";
		DetailURL		= "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the wire format: values are read back by position, so adding or
	 * moving a field means changing the Parcel constructor at the same spot.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(Flag);
		out.writeInt(EventId);
		out.writeString(CouponId);
		out.writeString(Title);
		out.writeString(Msg);
		out.writeString(Effective);
		out.writeString(Expire);
		out.writeString(Thumb);
		out.writeString(Detail);
		out.writeString(Terms);
		out.writeInt(Points);
		out.writeString(Type);
		out.writeString(DetailURL);
	}
	
	/**
	 * Reads values back in exactly the order writeToParcel wrote them; swapping the first two
	 * readInt calls, for example, would put EventId into Flag.
	 */
	private MY_COUPON_ITEM(Parcel in) {
		Flag		= in.readInt();
		EventId		= in.readInt();
		CouponId	= in.readString();
		Title		= in.readString();
		Msg			= in.readString();
		Effective	= in.readString();
		Expire		= in.readString();
		Thumb		= in.readString();
		Detail		= in.readString();
		Terms		= in.readString();
		Points		= in.readInt();
		Type		= in.readString();
		DetailURL	= in.readString();
	}
	
	/**
	 * Required by Parcelable: the framework calls createFromParcel to rebuild an item and newArray
	 * to allocate a typed array of the given size.
	 */
	public static final Parcelable.Creator<MY_COUPON_ITEM> CREATOR = new Parcelable.Creator<MY_COUPON_ITEM>() {
		
		public MY_COUPON_ITEM createFromParcel(Parcel in) {
			return new MY_COUPON_ITEM(in);
		}

		public MY_COUPON_ITEM[] newArray(int size) {
			return new MY_COUPON_ITEM[size];
		}
	};	
}
