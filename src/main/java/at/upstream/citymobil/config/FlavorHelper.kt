package at.upstream.citymobil.config

object FlavorHelper {

    /**
     * The flavor is fixed to "store" here, so isStoreBuild is always true and isDevBuild always
     * false.
     */
    val isDevBuild get() = isStoreFlavor("dev")
    val isStoreBuild get() = isStoreFlavor("store")

    // "store" is the flavor this variant was built with
    private fun isStoreFlavor(flavor: String) =
        "store" == flavor

    // "release" is the build type this variant was built with
    private fun isReleaseBuildType(buildType: String) =
        "release" == buildType

    /**
     * Always false, because only "release" matches.
     */
    val isBenchmarkBuildType get() = isReleaseBuildType("benchmark")

    /** True, because "release" is the build type of this variant. */
    val isReleaseBuild get() = isReleaseBuildType("release")

    val isWienmobilBuild get() = isWienmobilFlavor("wienmobil")
    /**
     * Always false, because only "wienmobil" matches. isWienmobilBuild is always true.
     */
    val isWienmobilLabBuild get() = isWienmobilFlavor("wienmobillab")

    // "wienmobil" is the brand flavor this variant was built with
    private fun isWienmobilFlavor(flavor: String) =
        "wienmobil" == flavor
}
