package app.velsatec.design.tokens

/**
 * Editorial reading styles: story/headline scale (hero → title)
 * and long-form reader scale (title/subtitle/body/heading). Family serif.
 */
object HtEditorialTypeSpecs {
    val storyHero: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 24, lineHeightSp = 30, weight = 600, letterSpacingEm = -0.005f)
    val storyTitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 17, lineHeightSp = 23, weight = 600, letterSpacingEm = 0f)
    val readerTitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 26, lineHeightSp = 33, weight = 600, letterSpacingEm = -0.005f)
    val readerSubtitle: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 19, lineHeightSp = 28, weight = 400, letterSpacingEm = 0f)
    /**
     * Line height 30 on 18sp is a ratio of about 1.67, the loosest in this object, for long-form
     * reading.
     */
    val readerBody: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 18, lineHeightSp = 30, weight = 400, letterSpacingEm = 0f)
    /**
     * Weight 700 makes headings heavier than readerTitle at 600, though smaller at 21sp.
     */
    val readerHeading: HtTypeSpec =
        HtTypeSpec(HtFamily.Serif, sizeSp = 21, lineHeightSp = 28, weight = 700, letterSpacingEm = 0f)
}
