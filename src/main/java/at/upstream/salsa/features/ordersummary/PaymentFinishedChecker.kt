/*
 * Passes a payment verification only when its status equals STATUS_FINISHED; otherwise it throws
 * an IllegalStateException naming the status.
 */
package at.upstream.salsa.features.ordersummary

import app.payment.PaymentVerification
import io.reactivex.rxjava3.functions.Consumer

object PaymentFinishedChecker : Consumer<PaymentVerification> {
        override fun accept(payment: PaymentVerification) {
            if (payment.status != "STATUS_FINISHED") {
                throw IllegalStateException("status ${payment.status}")
            }
        }
    }
