/*
 * Defines six fixed serif type specs: two for story headlines and four for the long-form reader,
 * each passing size, line height, weight and tracking to HtTypeSpec.
 */
package app.velsatec.design.tokens

/**
 * Editorial reading styles: story/headline scale (hero → title)
 * and long-form reader scale (title/subtitle/body/heading). Family serif.
 */
object HtEditorialTypeSpecs {
    /**
     * Line height is 30/24 = 1.25 times the size, with slight negative tracking.
     */
    val storyHero: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 24, line = 30, weight = 600, tracking = -0.005f)
    val storyTitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 17, line = 23, weight = 600, tracking = 0f)
    val readerTitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 26, line = 33, weight = 600, tracking = -0.005f)
    val readerSubtitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 19, line = 28, weight = 400, tracking = 0f)
    /**
     * Body leading is 30/18 ≈ 1.67, looser than any heading here.
     */
    val readerBody: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 18, line = 30, weight = 400, tracking = 0f)
    val readerHeading: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, size = 21, line = 28, weight = 700, tracking = 0f)
}
