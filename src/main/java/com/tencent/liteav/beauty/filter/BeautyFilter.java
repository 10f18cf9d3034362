/*
 * Runs up to two passes over an input texture: a combined smoothing, ruddy and whitening pass,
 * then a sharpening pass. init or a size change creates each sub-filter once and pushes the stored
 * levels into it. The level setters scale and store their value, and forward it only to a filter
 * that already exists. process chains the passes and skips each one while its levels are zero;
 * destroy releases both filters.
 */
package com.tencent.liteav.beauty.filter;

import com.tencent.liteav.beauty.filter.BaseBeautyFilter;
import com.tencent.liteav.beauty.filter.SharpenFilter;

public class BeautyFilter extends BaseBeautyFilter
{
	private BeautyFilterCore  smoothFilter  = null;
	private SharpenFilter     sharpenFilter = null;
	
	private String   TAG        = "TXCBeauty3Filter";
	private float whitening = 0.f;
	private float ruddy      = 0.f;
	private float smooth    = 0.f;
	private float sharpen = 0.f;

	/**
	 * Each sub-filter is built only while its field is null, then resized on every call. Returns
	 * false as soon as an initialize fails, so the sharpen filter is not created when the smooth
	 * one fails.
	 */
	private boolean initFilters(int frameWidth, int frameHeight)
	{
		if (smoothFilter == null) {
			smoothFilter = new BeautyFilterCore();
			smoothFilter.setUseFrameBuffer(true);
			if (!smoothFilter.initialize())
				return false;
			smoothFilter.setSmoothLevel(smooth);
			smoothFilter.setRuddyLevel(ruddy);
			smoothFilter.setWhiteningLevel(whitening);
		}
		smoothFilter.setSize(frameWidth, frameHeight);
		if (sharpenFilter == null) {
			sharpenFilter = new SharpenFilter();
			sharpenFilter.setUseFrameBuffer(true);
			if (!sharpenFilter.initialize())
				return false;
			sharpenFilter.setSharpness(sharpen);
		}
		sharpenFilter.setSize(frameWidth, frameHeight);
		return true;
	}
	
	@Override
	public void setSize(int width, int height)
	{
		// process calls the sub-filters without null checks, so init or a real size change must
		// have created them before any level goes above zero.
		if (this.outputWidth == width && this.outputHeight == height) return;
		this.outputWidth = width;
		this.outputHeight = height;
		initFilters(this.outputWidth, this.outputHeight);
	}
	
	@Override
	public int process(int inputImageTexture)
	{
		int result = inputImageTexture;
		// each pass is skipped while its levels are all zero
		if (whitening > 0.f || ruddy > 0.f || smooth > 0.f)
		{
			result = smoothFilter.process(result);
		}
		
		if (sharpen > 0.f)
		{
			result = sharpenFilter.process(result);
		}
		
		return result;
	}
	
	@Override
	public boolean init(int frameWidth, int frameHeight) {
		return initFilters(frameWidth, frameHeight);
	}
	
	@Override
	public void setSmooth(int value)
	{
		// The level is stored even when no filter exists yet; initFilters pushes stored
		// levels to a new filter.
		smooth = value / 10.f;
		
		if (smoothFilter != null)
		{
			smoothFilter.setSmoothLevel(smooth);
		}
	}
	
	@Override
	public void setRuddy(int value)
	{
		ruddy = value / 10.f;
		
		if (smoothFilter != null)
		{
			smoothFilter.setRuddyLevel(ruddy);
		}
	}
	
	@Override
	public void setWhitening(int value)
	{
		whitening = value / 10.f;

		if (smoothFilter != null)
		{
			smoothFilter.setWhiteningLevel(whitening);
		}
	}
	
	@Override
	public void setSharpen(int value)
	{
		// Sharpen is divided by 20 while the other levels are divided by 10, so an input of 10
		// gives 0.5 here but 1.0 for smooth.
		float sharpnessValue = value / 20.f;
		
		// A value within 0.001 of the stored level is ignored; sending 10 twice gives 0.5 both
		// times and the second call returns here.
		if (Math.abs(sharpen - sharpnessValue) < 0.001)
		{
			return;
		}
		sharpen = sharpnessValue;
		if (sharpenFilter != null)
		{
			sharpenFilter.setSharpness(sharpnessValue);
		}
	}
	
	/**
	 * Nulling the fields lets a later initFilters build fresh filters that pick up the stored
	 * levels.
	 */
	void releaseFilters()
	{
		if (smoothFilter != null)
		{
			smoothFilter.destroy();
			smoothFilter = null;
		}

		if (sharpenFilter != null)
		{
			sharpenFilter.destroy();
			sharpenFilter = null;
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		releaseFilters();
	}
}
