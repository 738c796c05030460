package model

/**
 * How a voucher is redeemed: [Device] codes are shown on the phone and stay valid for 20 minutes
 * after redemption, [Code] codes until the voucher's end.
 */
enum class RedemptionType {
    Device,
    Code,
}
