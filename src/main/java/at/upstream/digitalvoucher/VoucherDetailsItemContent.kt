/*
 * Builds the body of a voucher details screen as one lazy list item, a vertical column that runs
 * from top to bottom: title, validity period, partner name and optional logo, description, quick
 * info, a dashed divider and a footer link to the terms and conditions. All content comes from the
 * VoucherDetails passed in, and the view model supplies only the enabled flag, which is used as
 * isUnlimited. voucherValidityPeriod, showPartner, voucherQuickInfo, DashedLineDrawer and
 * TermsLinkClickHandler fill the sections between the plain Text and divider elements.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import at.upstream.digitalvoucher.response.VoucherDetails
import gradient.GradientColors
import image.GradientImage

class VoucherDetailsItemContent(private val details: VoucherDetails,
                                private val viewModel: VoucherDetailsViewModel
) {
    @Composable
    fun ItemContent(itemScope: LazyItemScope) {
        Column(verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start,
               modifier = Modifier
                       .background(color = MaterialTheme.colorScheme.background)
                       .fillMaxWidth()
                       .padding(16.dp)
                       .semantics {
                           // Marking the column as a traversal group makes accessibility services
                           // visit its children together before moving on to other list items.
                           isTraversalGroup = true
                       }) {
            Text(text = details.title,
                 style = MaterialTheme.typography.headlineMedium,
                 modifier = Modifier
                         .fillMaxWidth()
                         .semantics {
                             // Marking the title as a heading lets screen reader users jump to it
                             // with heading navigation.
                             heading()
                         })
            Spacer(modifier = Modifier.height(8.dp))

            // isUnlimited is filled from the view model's button-enabled flag, not from a field of
            // details.
            voucherValidityPeriod(validFrom = details.validFrom,
                                  validTo = details.validTo,
                                  isUnlimited = viewModel.buttonEnabled().value)
            Spacer(modifier = Modifier.height(8.dp))

            showPartner(partner = details.partner, partnerUrl = details.partnerUrl)
            // The spacer sits inside the null check, so no extra gap appears when there is no
            // logo.
            if (details.partnerLogoUrl != null) {
                Spacer(modifier = Modifier.height(8.dp))

                // The logo is capped at 50 dp high and 164 dp wide with no minimum, and its
                // gradient runs from the theme's surface color to its primaryContainer color.
                GradientImage(details.partnerLogoUrl,
                    Modifier
                            .heightIn(min = 0.dp, max = 50.dp)
                            .widthIn(min = 0.dp, max = 164.dp),
                    contentDescription = null,
                    gradientColors = GradientColors(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.primaryContainer))
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp,
                                                          horizontal = 0.dp))

            Text(text = details.description,
                 style = MaterialTheme.typography.bodyMedium,
                 modifier = Modifier.fillMaxWidth())
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp,
                                                          horizontal = 0.dp))

            // LocalContext is read here during composition because voucherQuickInfo takes the
            // context as a plain argument.
            voucherQuickInfo(categories = details.categories,
                             city = details.storeFinderUrl,
                             locations = details.locations,
                             redemptionInterval = details.redemptionInterval,
                             isWheelchairAccessible = details.wheelchairAccessible,
                             ctx = LocalContext.current)

            // dashed divider line --- ---
            Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp, horizontal = 0.dp),
                contentAlignment = Alignment.TopStart) {
                val dividerColor = MaterialTheme.colorScheme.outline
                // Keying remember on the outline color keeps one drawer instance across
                // recompositions and builds a new one only when that color changes, so the Canvas
                // gets a stable onDraw.
                val dashedLine = remember(dividerColor) {
                    DashedLineDrawer(dividerColor)
                }
                Canvas(modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                       onDraw = dashedLine)
            }
            // end of divider line --- ---

            // Footer text about terms & conditions
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {
                // The text reads as the R.string.o text, a space, then the R.string.q text plus a
                // period, and only that last part is styled and annotated.
                val text = buildAnnotatedString {
                    val found_tag: String = "Terms & Conditions"
                    append(stringResource(id = R.string.o) + " ")
                    // The annotation's value is the R.string.p text; it covers everything appended
                    // until pop() below, so the link range ends right after the period.
                    pushStringAnnotation(tag = found_tag, annotation = stringResource(id = R.string.p))
                    withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary,
                                                fontWeight = FontWeight.Bold,
                                                textDecoration = TextDecoration.Underline)
                    ) {
                        append(stringResource(id = R.string.q) + ".")
                    }
                    pop()
                }
                // The URI handler is read during composition, because composition locals cannot be
                // read inside the click callback.
                val uriHandler = LocalUriHandler.current
               // ClickableText calls onClick with the character offset of the tap; the handler
               // gets the same annotated text and the URI handler read above.
               ClickableText(text = text,
                             style = TextStyle(color = MaterialTheme.colorScheme.outline),
                             onClick = TermsLinkClickHandler(text, uriHandler))
            }
        }
    }
}
