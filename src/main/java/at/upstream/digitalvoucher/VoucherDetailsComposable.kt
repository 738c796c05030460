/*
 * Builds a Jetpack Compose voucher details screen whose list content, dialogs and outgoing intents
 * are all driven by state held in VoucherDetailsViewModel. voucherDetails is the entry point: it
 * renders the list content the view model supplies, then on every recomposition reads the view
 * model's flags to decide whether to start an auth intent or show the no-ticket, time-based or
 * voucher-code dialog. Dialog callbacks are view model method references, so closing or confirming
 * a dialog changes view model state, and the next recomposition removes the dialog. The remaining
 * composables draw pieces of the screen: voucherCodeAlert embeds securityAnimation, and
 * voucherQuickInfo and showPartner open links through openUrl.
 */
package at.upstream.digitalvoucher

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import at.upstream.digitalvoucher.response.Category
import at.upstream.digitalvoucher.response.Location
import at.upstream.digitalvoucher.response.Redemption
import at.upstream.digitalvoucher.response.VoucherDetails
import at.upstream.interfaces.ticketing.Ticketing
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import image.BitmapImage
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import model.RedemptionInterval
import model.RedemptionType

@Composable
fun voucherDetails(
    modifier: Modifier = Modifier,
    viewModel: VoucherDetailsViewModel = hiltViewModel(),
    navigateUp: () -> Unit
) {
    // Kept across recompositions so that the SnackbarHost and collectMessages below share the same
    // host instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current

    // Sends system back to the caller's navigateUp instead of the default back dispatch.
    BackHandler {
        navigateUp()
    }

    // With zero contentWindowInsets the Scaffold adds no system-bar insets, so paddingValues only
    // covers its own slots, such as the snackbar host.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        contentWindowInsets = WindowInsets(0.dp),
    ) { paddingValues ->
        LazyColumn(modifier = modifier.padding(paddingValues), content = viewModel.voucherDetailsLazyContent())

        // This check runs during composition. Setting launchRequested back to false right after
        // starting the activity stops the next recomposition from launching the same intent again.
        // While isLaunchBlocked is true, the request stays pending until it is cleared.
        if(!viewModel.isLaunchBlocked.value && viewModel.launchRequested.value) {
            ctx.startActivity(viewModel.launchIntentProvider.createAuthIntent(ctx))
            viewModel.launchRequested.value = false
        }

        // Called on every recomposition because noTicketAlert itself decides whether anything is
        // shown. Passing onRefresh as the dismiss callback means that closing the alert in any way
        // triggers a refresh.
        noTicketAlert(
            viewModel.preCheckState.value,
            viewModel.ticketing,
            ctx,
            viewModel::onRefresh
        )

        // The abort callback is passed as the dialog's dismiss action and the confirm callback as
        // its activate action.
        if(viewModel.showTimebasedVoucherAlert.value)
            timebasedVoucherAlert(
                viewModel::abortShareTimebasedVoucher,
                viewModel::confirmShareTimebasedVoucher
            )

        // Keyed on Unit, so message collection starts once when this content enters composition
        // and is not restarted on later recompositions.
        LaunchedEffect(Unit) {
            viewModel.collectMessages(scope, ctx, snackbarHostState)
        }

        // The code dialog appears only when the flag is set and both voucherDetails and redemption
        // are non-null. If either is still null, nothing is shown, even though the flag stays
        // true.
        if(viewModel.showVoucherDialog.value) {
            viewModel.voucherDetails.value?.let { voucherDetails ->
                viewModel.redemption.value?.let { redemption ->
                    voucherCodeAlert(
                        viewModel::closeShowVoucherDialog,
                        redemption,
                        voucherDetails,
                        viewModel::getBarCodeBitmap
                    )
                }
            }
        }
    }
}

/**
 * Renders the validity line. When isUnlimited is true only the end date is shown after one label;
 * otherwise a label, the start date, a second label and the end date are shown, with both dates in
 * bold.
 */
@Composable
fun voucherValidityPeriod(
    validFrom: OffsetDateTime,
    validTo: OffsetDateTime,
    isUnlimited: Boolean
) {
    // The pattern comes from a localized resource, and withZone converts each instant to the
    // device zone before formatting. For example, 23:30 at offset +00:00 shown on a device at
    // +01:00 falls on the next calendar day.
    val dateFormat = DateTimeFormatter
        .ofPattern(stringResource(id = R.string.voucher_date_format))
        .withZone(ZoneId.systemDefault())

    val validToFormatted = dateFormat.format(validTo)
    val validFromFormatted = dateFormat.format(validFrom)

    // clearAndSetSemantics below hides the individual Text children from accessibility, so this
    // single concatenated string is all a screen reader announces for the row.
    val contentDescription = if (isUnlimited) {
        stringResource(R.string.b0) + dateFormat.format(validTo)
    } else {
        stringResource(R.string.a0) + validFromFormatted + stringResource(R.string.c0) + validToFormatted
    }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth().clearAndSetSemantics {
            this.contentDescription = contentDescription
        }
    ) {
        if (isUnlimited) {
            Text(
                text= stringResource(R.string.b0),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = validToFormatted,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            Text(
                text = stringResource(R.string.Z),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = validFromFormatted,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.c0),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = validToFormatted,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Renders a column of info rows: one row per category, an optional link or address row, a
 * redemption interval row that is always present, and an optional wheelchair row. Each text row
 * replaces its semantics with a formatted description, and its icon has a null contentDescription,
 * so only the text is announced.
 */
@Composable
fun voucherQuickInfo(
    categories: List<Category>,
    city: String?,
    locations: List<Location>,
    redemptionInterval: RedemptionInterval,
    isWheelchairAccessible: Boolean,
    ctx: Context
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
    ) {
        // categories
        for (category in categories) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // Built inside the loop because the description differs per category, formatted from
            // the R.string.n resource with the category name.
            val categoryDescription = stringResource(R.string.n, category.name)
            Icon(
                painter = painterResource(id = category.icon.resId),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.width(8.dp))
                Text(text = category.name,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth().semantics { contentDescription = categoryDescription }
                )
            }
            Spacer(Modifier.height(8.dp))
        }
        // link or location
        if(locations.isNotEmpty() && formatLocation(locations[0]).isNotBlank() || city != null) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                painter = painterResource(id = R.drawable.o),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.width(8.dp))
                // city is handed to openUrl as the URI, so it takes precedence over the address
                // and must be a parseable URI.
                if (city != null)
                    Text(text = stringResource(R.string.w0), modifier = Modifier.clickable {
                        openUrl(ctx, city) }, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall, textDecoration = TextDecoration.Underline)
                else {
                    // Indexing locations[0] is safe here: the row condition with city null
                    // guarantees that the list is non-empty. Only the first location is ever
                    // shown.
                    val locationDescription = stringResource(R.string.k, formatLocation(locations[0]))
                    Text(text = formatLocation(locations[0]),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.fillMaxWidth().semantics { contentDescription = locationDescription }
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
        }
        // redemption interval
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The interval label is resolved first and then inserted into the R.string.m resource, so
        // the spoken text wraps the same label the row displays.
        val intervalDescription = stringResource(R.string.m, stringResource(redemptionInterval.labelRes))
        Icon(
            painter = painterResource(id = R.drawable.d),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(8.dp))
            Text(text = stringResource(id = redemptionInterval.labelRes),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.fillMaxWidth().semantics { contentDescription = intervalDescription }
            )
        }
        Spacer(Modifier.height(8.dp))

        if (isWheelchairAccessible) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val hintDescription = stringResource(id = R.string.n0)
                Icon(
                    painter = painterResource(id = R.drawable.c),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.width(8.dp))
                Text(text = stringResource(id = R.string.n0), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.fillMaxWidth().semantics { contentDescription = hintDescription })
            }
        }
    }
}

/**
 * Dialog showing the redeemed voucher: title and partner next to the security animation, the
 * redemption time and end time, the barcode bitmap, the selectable code and an info box. Both the
 * confirm button and an outside dismiss call dismissAlert.
 */
@Composable
fun voucherCodeAlert(
    dismissAlert: () -> Unit,
    redemption: Redemption,
    voucherDetails: VoucherDetails,
    decodeBarcode: () -> Bitmap?
) {
    AlertDialog(
        onDismissRequest = dismissAlert,
        confirmButton = {
            TextButton(
                onClick = dismissAlert,
                content = ButtonStyles.instance.voucherCodeConfirmContent()
            )
        },
        title = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Row(
                        modifier = Modifier.padding(end = 8.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // Fixed at 230 dp so that the title and partner text wrap, leaving room
                        // for the 48 dp animation box beside them.
                        Column(
                            modifier = Modifier.width(230.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(text = voucherDetails.title, style = MaterialTheme.typography.titleLarge)
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = voucherDetails.partner,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }

                        Box(
                            modifier = Modifier
                                .height(59.1.dp)
                                .width(48.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            securityAnimation()
                        }
                    }
                }
            }
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Uses redeemedAt when present and otherwise falls back to activatedAt, so
                // activatedAt must be non-null whenever redeemedAt is null.
                Text(
                    text = stringResource(R.string.e0) + " " + DateTimeFormatter
                        .ofPattern(stringResource(R.string.voucher_date_time_format))
                        .withZone(ZoneId.systemDefault())
                        .format(redemption.redeemedAt ?: redemption.activatedAt),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
                // device vouchers stay valid for 20 minutes after redemption
                if (voucherDetails.redemptionType == RedemptionType.Device) {
                    // The end time is the same fallback instant plus 20 minutes. For example, a
                    // redemption at 10:05 shows an end time of 10:25 in the device zone.
                    Text(
                        text = stringResource(R.string.h0) + " " + DateTimeFormatter
                            .ofPattern(stringResource(R.string.voucher_date_time_format))
                            .withZone(ZoneId.systemDefault())
                            .format((redemption.redeemedAt ?: redemption.activatedAt).plusMinutes(20)),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else {
                    // Non-device vouchers show the voucher's own validTo instead of a time
                    // relative to the redemption.
                    Text(
                        text = stringResource(R.string.h0) + " " + DateTimeFormatter
                            .ofPattern(stringResource(R.string.voucher_date_time_format))
                            .withZone(ZoneId.systemDefault())
                            .format(voucherDetails.validTo),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    val barcodeDescription = stringResource(R.string.l)
                    // decodeBarcode is called on every recomposition of the dialog text. From
                    // voucherDetails it is getBarCodeBitmap, and it may return null.
                    BitmapImage(
                        decodeBarcode(),
                        Modifier
                            .padding(vertical = 24.dp)
                            .size(160.dp),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = barcodeDescription
                    )
                }

                // Wrapping the code in a SelectionContainer lets the user select and copy it from
                // the dialog.
                SelectionContainer {
                    Text(text = redemption.code)
                }
                Spacer(Modifier.height(16.dp))

                Box(
                    modifier = Modifier.background(colorResource(R.color.a), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Ellipsis overflow truncates the info text at the end if it cannot fit in the
                    // space the dialog gives it.
                    Text(
                        text = stringResource(R.string.g0),
                        modifier = Modifier.padding(8.dp),
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    )
}

/**
 * Asks before activating a time-based voucher. The confirm button first runs dismissAlert and then
 * activateVoucher, so whatever the dismiss callback resets has already been reset when activation
 * runs. The testTag lets UI tests find the confirm button.
 */
@Composable
fun timebasedVoucherAlert(
    dismissAlert: () -> Unit,
    activateVoucher: () -> Unit
) {
    AlertDialog(
        onDismissRequest = dismissAlert,
        confirmButton = {
            TextButton(onClick = {
                dismissAlert()
                activateVoucher()
            }, modifier = Modifier.testTag("confirmTimebasedAlert"), content = ButtonStyles.instance.timebasedConfirmContent()
            )
        },
        dismissButton = {
            TextButton(onClick = dismissAlert, content = ButtonStyles.instance.timebasedDismissContent())
        },
        title = ButtonStyles.instance.timebasedTitle(),
        text = ButtonStyles.instance.timebasedText()
    )
}

/**
 * Composes nothing unless preCheckState is TICKET_NOT_MATCHING. That is why voucherDetails can
 * call it unconditionally on every recomposition.
 */
@Composable
fun noTicketAlert(
    preCheckState: VoucherDetailsViewModel.PreCheckState,
    ticketing: Ticketing,
    ctx: Context,
    dismissAlert: () -> Unit
) {
    if(preCheckState == VoucherDetailsViewModel.PreCheckState.TICKET_NOT_MATCHING)
        // The confirm button first runs dismissAlert and then opens the ticket list from
        // Ticketing. FLAG_ACTIVITY_NEW_TASK allows the start from any Context, and
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ticket list activity to the top, finishing
        // the activities above it.
        AlertDialog(
            onDismissRequest = { dismissAlert() },
            confirmButton = {
                TextButton(onClick = {
                    dismissAlert()
                    ctx.startActivity(
                        ticketing
                            .createTicketListIntent(ctx)
                            .addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                    )
                },
                    content = ButtonStyles.instance.noTicketConfirmContent()
                )
            },
            dismissButton = {
                TextButton(onClick = dismissAlert, content = ButtonStyles.instance.noTicketDismissContent())
            },
            title = ButtonStyles.instance.noTicketTitle(),
            text = ButtonStyles.instance.noTicketText()
        )
}

/**
 * Shows the partner name as an underlined link that opens partnerUrl. The row's semantics are
 * replaced by the R.string.o0 prefix followed by the partner name.
 */
@Composable
fun showPartner(
    partner: String,
    partnerUrl: String
) {
    val ctx = LocalContext.current
    val descriptionWithPrefix = stringResource(id = R.string.o0) + partner

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics { contentDescription = descriptionWithPrefix }
    ) {
        Text(text = partner,
            modifier = Modifier.clickable {
                openUrl(ctx, partnerUrl)
            },
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge,
            textDecoration = TextDecoration.Underline
        )
    }
}

/**
 * Plays a Lottie animation loaded from the raw resource R.raw.a. Its semantics are replaced with
 * the R.string.h text, so accessibility announces that text rather than the animation.
 */
@Composable
fun securityAnimation() {
    val rawContent = stringResource(R.string.h)

    // Loading is asynchronous, so composition starts out null until the raw resource has been
    // parsed.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.a)
    )

    // loops forever
    val progress by animateLottieCompositionAsState(
        composition,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    // Progress is passed as a lambda, so the animated value is read when drawing rather than
    // forcing this composable to recompose on every frame.
    LottieAnimation(
        modifier = Modifier.clearAndSetSemantics { contentDescription = rawContent },
        composition = composition,
        progress = { progress }
    )
}

/**
 * Picks the most complete form whose parts are all non-null. For example, address "A St 1",
 * zipCode "1234" and city "Town" give "A St 1, 1234 Town". Without the address the result is "1234
 * Town". Without the zip code only "Town" is returned, even if an address exists, and without a
 * city the result is empty whatever else is set.
 */
fun formatLocation(location: Location): String {
    return if(location.address != null && location.zipCode != null && location.city != null) "${location.address}, ${location.zipCode} ${location.city}"
    else if(location.zipCode != null && location.city != null) "${location.zipCode} ${location.city}"
    else if(location.city != null) location.city
    else ""
}

/**
 * Wraps an ACTION_VIEW intent for the parsed URI in a chooser, so the user picks the app that
 * handles the link each time.
 */
fun openUrl(context: Context, url: String) {
    context.startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            ""
        )
    )
}
