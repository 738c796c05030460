package model

/** The unit of a voucher's redemption period; unknown values are read as [Tag] (day). */
enum class PeriodUnit {
    Tag,
    Woche,
    Monat,
    Jahr,
}
