/*
 * Preset aspect ratios as first-over-second floats; Ratio_None also yields 1.
 */
package com.calmedex.model.res.collage;

public enum Info_Ratio {
	Ratio_None(1f), Ratio_1_1(1f), Ratio_3_4(0.75f), Ratio_4_3(4f / 3f), Ratio_16_9(16f / 9f);
	private float ratio = 1.f;

	Info_Ratio(float ratio) {
		this.ratio = ratio;
	}

	public float getRatio() {
		return ratio;
	}
}
