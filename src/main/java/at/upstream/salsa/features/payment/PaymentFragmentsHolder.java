package at.upstream.salsa.features.payment;

// Class without members.
public final class PaymentFragmentsHolder {
}
