/*
 * Callbacks for the start and end of a wheel scroll, with one overload per wheel type, so every
 * implementer must define all six methods.
 */
package com.company.datetimeview;

/**
 * 轮回复当前项目状态。
 */
public interface OnWheelScrollListener {
	    /**
	     * 回调被引用在开始滚动。
      * @param wheel 滚轮
	     */
	    void onScrollingStarted(WheelView wheel);
	    void onScrollingStarted(WheelViewDrag wheel);
	    void onScrollingStarted(WheelViewNoBG wheel);


	    /**
	     * 回调被引用在滚动完成。
      * @param wheel 滚轮
	     */
	    void onScrollingFinished(WheelView wheel);
	    void onScrollingFinished(WheelViewDrag wheel);
	    void onScrollingFinished(WheelViewNoBG wheel);
}
