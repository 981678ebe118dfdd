/*
 * A reusable graphics-layer block that draws whatever it is applied to at half opacity.
 */
package pc7.pandachat.ui.profile

import androidx.compose.ui.graphics.GraphicsLayerScope

object HalfAlphaGraphicsLayer: (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = 0.5f
    }
}
