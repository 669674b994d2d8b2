/*
 * Draws a card shape over a FrameLayout's children: a semicircular notch in each side edge, a row
 * of dots between the notches, rounded corners and a soft shadow under the lower part of the card.
 * onSizeChanged turns the view size into edge coordinates and the notch height, then builds the
 * outline and shadow paths. dispatchDraw reads that shared state on each frame. Children are drawn
 * first and then erased wherever the card has no body, so the shape applies to whatever content
 * the layout holds.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.utils.SdkUtils

class BonusCardView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Read once from resources in init. The two shadow offsets inset the card from the left and
    // right sides and from the bottom, leaving margin for the shadow.
    private val cornerRadius: Float
    private val shadowOffsetX: Float
    private val shadowOffsetY: Float
    private val cutoffRadius: Float
    private val smallCircleRadius: Float

    private val cardPath = Path()
    private val shadowPath = Path()
    private val topLeftPath = Path()
    private val bottomLeftPath = Path()
    private val topRightPath = Path()
    private val bottomRightPath = Path()

    private var cutoutCenterY: Float = 0f
    private var leftEdge: Float = 0f
    private var topEdge: Float = 0f
    private var rightEdge: Float = 0f
    private var bottomEdge: Float = 0f



    // Draws no colour but makes every pixel it covers transparent in this view's layer, erasing
    // child content already drawn there.
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    // The fill is transparent, so only the blurred shadow (radius 48, shifted 16 down) shows.
    private val shadowPaint = Paint().apply {
        isAntiAlias = true
        color = Color.TRANSPARENT
        setShadowLayer(48f, 0f, 16f, ContextCompat.getColor(context, R.color.bonus_shadow_color))
    }

    private val dotPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.bg_secondary)
    }

    init {
        setWillNotDraw(false)
        // A software layer is needed because on hardware-accelerated canvases before API 28
        // setShadowLayer affects only text. The layer also gives CLEAR this view's own bitmap to
        // erase.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        cornerRadius = context.resources.getDimension(R.dimen.bonus_offline_rounded_corners_radius)
        shadowOffsetX = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_horizontal_offset)
        shadowOffsetY = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_vertical_offset)
        cutoffRadius = context.resources.getDimension(R.dimen.bonus_offline_card_cutoff_radius)
        smallCircleRadius = context.resources.getDimension(R.dimen.bonus_offline_card_small_circle_radius)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Runs after the children so the erasing and the dots land on top of them. The shadow
        // comes last because the clip set below is not restored.
        drawCorners(canvas)
        drawDots(canvas)

        // Clips to everything outside the card outline, so the shadow path, which lies inside the
        // card, leaves only its blur past the edges. clipOutPath exists from API 26.
        if (SdkUtils.isAtLeastOreo()) {
            canvas.clipOutPath(cardPath)
        } else {
            canvas.clipPath(cardPath, Region.Op.DIFFERENCE)
        }
        canvas.drawPath(shadowPath, shadowPaint)
    }

    // Clears the side cutouts and the area outside the rounded corners
    private fun drawCorners(canvas: Canvas) {
        val canvasWidth = canvas.width.toFloat()

        // The notch circles are centred on the card's side edges, so only their inner halves bite
        // into the card.
        canvas.drawCircle(shadowOffsetX, cutoutCenterY, cutoffRadius, clearPaint)
        canvas.drawCircle(canvasWidth - shadowOffsetX, cutoutCenterY, cutoffRadius, clearPaint)

        // Each corner path goes from the square corner to one tangent point, along the quarter arc
        // to the other tangent point and back. It encloses only the sliver outside the rounding,
        // here from (left + r, top) round to (left, top + r).
        topLeftPath.reset()
        topLeftPath.moveTo(leftEdge, topEdge)
        topLeftPath.lineTo(leftEdge + cornerRadius, topEdge)
        topLeftPath.arcTo(
            leftEdge,
            topEdge,
            leftEdge + 2 * cornerRadius,
            topEdge + 2 * cornerRadius,
            270f, -90f, false
        )
        topLeftPath.close()
        canvas.drawPath(topLeftPath, clearPaint)

        bottomLeftPath.reset()
        bottomLeftPath.moveTo(leftEdge, bottomEdge)
        bottomLeftPath.lineTo(leftEdge, bottomEdge - cornerRadius)
        bottomLeftPath.arcTo(
            leftEdge,
            bottomEdge - 2 * cornerRadius,
            leftEdge + 2 * cornerRadius,
            bottomEdge,
            180f, -90f, false
        )
        bottomLeftPath.close()
        canvas.drawPath(bottomLeftPath, clearPaint)

        bottomRightPath.reset()
        bottomRightPath.moveTo(rightEdge, bottomEdge)
        bottomRightPath.lineTo(rightEdge, bottomEdge - cornerRadius)
        bottomRightPath.arcTo(
            rightEdge - 2 * cornerRadius,
            bottomEdge - 2 * cornerRadius,
            rightEdge,
            bottomEdge,
            0f, 90f, false
        )
        bottomRightPath.close()
        canvas.drawPath(bottomRightPath, clearPaint)

        topRightPath.reset()
        topRightPath.moveTo(rightEdge, topEdge)
        topRightPath.lineTo(rightEdge, topEdge + cornerRadius)
        topRightPath.arcTo(
            rightEdge - 2 * cornerRadius,
            topEdge,
            rightEdge,
            topEdge + 2 * cornerRadius,
            0f, -90f, false
        )
        topRightPath.close()
        canvas.drawPath(topRightPath, clearPaint)
    }

    // Draws the row of small circles between the two side cutouts
    private fun drawDots(canvas: Canvas) {
        // Twenty dots and 21 equal gaps fill the span between the notches' inner edges. Example:
        // width 1000, shadowOffsetX 20, cutoffRadius 30 and dot radius 5 give a spacing of 700 /
        // 21 ≈ 33.3. The first centre is then at 88.3, and the last dot plus one gap ends at 950,
        // the right notch's inner edge.
        val dotsCount = 20
        val spacingCount = dotsCount + 1
        val availableWidth =
            canvas.width - 2 * shadowOffsetX - 2 * cutoffRadius - dotsCount * (smallCircleRadius * 2)
        val spacing = availableWidth / spacingCount

        var currentX = shadowOffsetX + cutoffRadius + spacing + smallCircleRadius

        repeat(dotsCount) {
            canvas.drawCircle(currentX, cutoutCenterY, smallCircleRadius, dotPaint)
            currentX += smallCircleRadius * 2 + spacing
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The notch line sits at 5/16 of the card width below the top, whatever the height. For
        // example, w = 1000 and shadowOffsetX = 20 give 960 / 16 × 5 = 300.
        cutoutCenterY = (w - 2 * shadowOffsetX) / 16f * 5
        leftEdge = shadowOffsetX
        topEdge = 0f
        rightEdge = w - shadowOffsetX
        bottomEdge = h - shadowOffsetY

        buildCardPath()
        buildShadowPath()
    }

    // Traces the outline clockwise from the top edge. Each notch arc sweeps −180° around a centre
    // on the side edge, so it bends into the card. The right one runs from its top point through
    // (rightEdge − cutoffRadius) to its bottom point.
    private fun buildCardPath() {
        cardPath.reset()
        cardPath.moveTo(leftEdge + cornerRadius, topEdge)
        cardPath.lineTo(rightEdge - cornerRadius, topEdge)
        cardPath.arcTo(
            rightEdge - 2 * cornerRadius,
            topEdge,
            rightEdge,
            topEdge + 2 * cornerRadius,
            270f, 90f, false
        )
        cardPath.lineTo(rightEdge, cutoutCenterY - cutoffRadius)
        cardPath.arcTo(
            rightEdge - cutoffRadius,
            cutoutCenterY - cutoffRadius,
            rightEdge + cutoffRadius,
            cutoutCenterY + cutoffRadius,
            270f, -180f, false
        )
        cardPath.lineTo(rightEdge, bottomEdge - cornerRadius)
        cardPath.arcTo(
            rightEdge - 2 * cornerRadius,
            bottomEdge - 2 * cornerRadius,
            rightEdge,
            bottomEdge,
            0f, 90f, false
        )
        cardPath.lineTo(leftEdge + cornerRadius, bottomEdge)
        cardPath.arcTo(
            leftEdge,
            bottomEdge - 2 * cornerRadius,
            leftEdge + 2 * cornerRadius,
            bottomEdge,
            90f, 90f, false
        )
        cardPath.lineTo(leftEdge, cutoutCenterY + cutoffRadius)
        cardPath.arcTo(
            leftEdge - cutoffRadius,
            cutoutCenterY - cutoffRadius,
            leftEdge + cutoffRadius,
            cutoutCenterY + cutoffRadius,
            90f, -180f, false
        )
        cardPath.lineTo(leftEdge, topEdge + cornerRadius)
        cardPath.arcTo(
            leftEdge,
            topEdge,
            leftEdge + 2 * cornerRadius,
            topEdge + 2 * cornerRadius,
            180f, 90f, false
        )
        cardPath.close()
    }

    // Covers only the card below the notch line. It starts at the innermost point of the right
    // notch and follows the lower quarter of each notch and the right, bottom and left edges.
    // close() then joins the two innermost notch points straight across.
    private fun buildShadowPath() {
        shadowPath.reset()
        shadowPath.moveTo(rightEdge - cutoffRadius, topEdge + cutoutCenterY)
        shadowPath.arcTo(
            rightEdge - cutoffRadius,
            topEdge + cutoutCenterY - cutoffRadius,
            rightEdge + cutoffRadius,
            topEdge + cutoutCenterY + cutoffRadius,
            180f, -90f, false
        )
        shadowPath.lineTo(rightEdge, bottomEdge - cornerRadius)
        shadowPath.arcTo(
            rightEdge - 2 * cornerRadius,
            bottomEdge - 2 * cornerRadius,
            rightEdge,
            bottomEdge,
            0f, 90f, false
        )
        shadowPath.lineTo(leftEdge + cornerRadius, bottomEdge)
        shadowPath.arcTo(
            leftEdge,
            bottomEdge - 2 * cornerRadius,
            leftEdge + 2 * cornerRadius,
            bottomEdge,
            90f, 90f, false
        )
        shadowPath.lineTo(leftEdge, topEdge + cutoutCenterY + cutoffRadius)
        shadowPath.arcTo(
            leftEdge - cutoffRadius,
            topEdge + cutoutCenterY - cutoffRadius,
            leftEdge + cutoffRadius,
            topEdge + cutoutCenterY + cutoffRadius,
            90f, -90f, false
        )
        shadowPath.close()
    }

}
