/*
 * Type scale built from HtTypeSpec values, all in HtFamily.Sans. The arguments are positional in
 * the order family, size, line, weight, tracking, so displayLarge is size 40 on a 44 line at
 * weight 800 with -0.020 tracking. Tracking is negative from displayLarge down to headlineMedium,
 * zero through bodyMedium, and positive for bodySmall and the labels.
 */
package app.velsatec.design.tokens

object HtTypeSpecs {
    val displayLarge = HtTypeSpec(HtFamily.Sans, 40, 44, 800, -0.020f)
    val displaySmall = HtTypeSpec(HtFamily.Sans, 32, 38, 800, -0.015f)
    val headlineLarge = HtTypeSpec(HtFamily.Sans, 28, 34, 800, -0.010f)
    val headlineMedium = HtTypeSpec(HtFamily.Sans, 24, 30, 800, -0.005f)
    val headlineSmall = HtTypeSpec(HtFamily.Sans, 20, 26, 700, 0.000f)
    val titleLarge = HtTypeSpec(HtFamily.Sans, 18, 24, 700, 0.000f)
    val titleMedium = HtTypeSpec(HtFamily.Sans, 16, 22, 700, 0.000f)
    val titleSmall = HtTypeSpec(HtFamily.Sans, 14, 20, 700, 0.000f)
    val bodyLarge = HtTypeSpec(HtFamily.Sans, 16, 24, 400, 0.000f)
    val bodyMedium = HtTypeSpec(HtFamily.Sans, 14, 20, 400, 0.000f)
    val bodySmall = HtTypeSpec(HtFamily.Sans, 12, 16, 400, 0.005f)
    val labelLarge = HtTypeSpec(HtFamily.Sans, 14, 20, 700, 0.005f)
    val labelMedium = HtTypeSpec(HtFamily.Sans, 12, 16, 700, 0.010f)
    val labelSmall = HtTypeSpec(HtFamily.Sans, 11, 14, 700, 0.020f)
    /**
     * Only style that sets uppercase, and it has the widest tracking here at 0.080.
     */
    val overline = HtTypeSpec(HtFamily.Sans, 11, 14, 800, 0.080f, uppercase = true)
}
