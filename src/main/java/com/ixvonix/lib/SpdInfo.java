/*
 * Tracks per-day redemption and task counters and persists them as JSON under "prefSpdInfo". Each
 * increment first checks the stored date: on a new day every counter and the guide flag are
 * zeroed, the saved coin count and its live holder are set to 0, and the state is saved; the
 * increment is then applied and saved again. equals and hashCode compare all seven fields.
 */
package com.ixvonix.lib;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public final class SpdInfo {

	@SerializedName("date")
	public String date;

	/**
	 * 兑换染色的次数
	 */
	@SerializedName("redeemColorCount")
	public int redeemColorCount;

	/**
	 * 此值含义是 【兑换1个hint的次数】
	 */
	@SerializedName("redeem1HintCount")
	public int redeem1HintCount;

	@SerializedName("redeem5HintCount")
	public int redeem5HintCount;

	@SerializedName("redeem15HintCount")
	public int redeem15HintCount;

	@SerializedName("taskDoneCount")
	public int taskDoneCount;

	/**
	 * 当天是否弹出过引导
	 */
	@SerializedName("shownGuideToday")
	public boolean shownGuideToday;

	/**
	 * The int argument is unused; every field starts at its empty or zero default.
	 */
	public SpdInfo(int i) {
		date              = "";
		redeemColorCount  = 0;
		redeem1HintCount  = 0;
		redeem5HintCount  = 0;
		redeem15HintCount = 0;
		taskDoneCount     = 0;
		shownGuideToday   = false;
	}

	/**
	 * Gson uses this no-arg constructor when present, so fields missing from stored JSON keep
	 * these defaults.
	 */
	public SpdInfo() {
		this(0);
	}

	
	
	/**
	 * Types 0–3 pick a counter; any other type changes nothing but still saves. taskDoneCount is
	 * never raised here.
	 */
	public final void increment(int type) {
		resetIfNewDay();
		switch (type) {
			case 0: redeemColorCount++; break;
			case 1: redeem1HintCount++; break;
			case 2: redeem5HintCount++; break;
			case 3: redeem15HintCount++; break;
		}

		String string = new Gson().toJson((Object) this);
		Intrinsics.checkNotNullExpressionValue(string, "string");
		PrefsUtil.putString("prefSpdInfo", string);
	}

	public final void resetIfNewDay() {
		Calendar calendar = Calendar.getInstance();
		
		// Calendar fields 1, 2 and 5 are year, zero-based month and day of month; the month gets
		// +1 and nothing is zero-padded, so the ninth day of the first month ends in "_1_9".
		String today = calendar.get(1) + "_" + (1 + calendar.get(2)) + "_" + calendar.get(5);
		// A fresh instance has date "", so its first call always resets and saves.
		if(!Intrinsics.areEqual((Object) today, (Object) this.date)) {
			date = today;

			redeemColorCount  = 0;
			redeem1HintCount  = 0;
			redeem5HintCount  = 0;
			redeem15HintCount = 0;
			taskDoneCount     = 0;
			shownGuideToday   = false;
				
			SpdCoinHolder liveDataHolder = (SpdCoinHolder) SpdCoins.holder.getValue();
			// getClass throws if the holder has no value, before any coin reset is written.
			liveDataHolder.getClass();

			int val = 0;
			// The saved coin count is written before the live value so both read 0 once this
			// finishes.
			PrefsUtil.putInt(val, "prefSpdCoinCount");
			Integer num = val;
			liveDataHolder.coinCount.setValue(num);

			String string = new Gson().toJson((Object) this);
			Intrinsics.checkNotNullExpressionValue(string, "string");
			PrefsUtil.putString("prefSpdInfo", string);
		}
	}


	@Override 
	public final String toString() {
		StringBuilder sb = new StringBuilder("SpdInfo(date=");
		sb.append(this.date);
		sb.append(", redeemColorCount=");
		int redeemColorCountValue = this.redeemColorCount;
		sb.append(redeemColorCountValue);
		sb.append(", redeem1HintCount=");
		int redeem1HintCountValue = this.redeem1HintCount;
		sb.append(redeem1HintCountValue);
		sb.append(", redeem5HintCount=");
		int redeem5HintCountValue = this.redeem5HintCount;
		sb.append(redeem5HintCountValue);
		sb.append(", redeem15HintCount=");
		int redeem15HintCountValue = this.redeem15HintCount;
		sb.append(redeem15HintCountValue);
		sb.append(", taskDoneCount=");
		int taskDoneCountValue = this.taskDoneCount;
		sb.append(taskDoneCountValue);
		sb.append(", shownGuideToday=");
		boolean shownGuideTodayValue = this.shownGuideToday;
		sb.append(shownGuideTodayValue);
		sb.append(')');
		return sb.toString();		
	}

	@Override
	public final boolean equals(Object object) {
		if(this == object) {
			return true;
		} else if (!(object instanceof SpdInfo)) {
			return false;
		} else {
			SpdInfo that = (SpdInfo) object;
			if(!Intrinsics.areEqual(this.date, that.date)) {
				return false;
			} else if(this.redeemColorCount != that.redeemColorCount) {
				return false;
			} else if(this.redeem1HintCount != that.redeem1HintCount) {
				return false;
			} else if(this.redeem5HintCount != that.redeem5HintCount) {
				return false;
			} else if(this.redeem15HintCount != that.redeem15HintCount) {
				return false;
			} else if(this.taskDoneCount != that.taskDoneCount) {
				return false;
			} else {
				return this.shownGuideToday == that.shownGuideToday;
			}
		}
	}

	@Override 
	public final int hashCode() {
		// date must be non-null here, or this throws NullPointerException.
		int result = this.date.hashCode();
		result = (31 * result + this.redeemColorCount) * 31 + this.redeem1HintCount;
		result = (31 * result + this.redeem5HintCount) * 31 + this.redeem15HintCount;
		result = (31 * result + this.taskDoneCount) * 31;

		byte guideShown = (byte) (this.shownGuideToday ? 1 : 0);
		// Adds 1 when shownGuideToday is true and 0 otherwise, after the final multiply by 31
		// above.
		return result + (guideShown != 0 ? 1 : guideShown);
	}
}
