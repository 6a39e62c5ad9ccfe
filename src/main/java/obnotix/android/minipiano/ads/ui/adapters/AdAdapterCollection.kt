package obnotix.android.minipiano.ads.ui.adapters

/**
 * @param enableHouseAds HouseAds 可以獨立 enable, 不一定要放在 adapters 中
 */
data class AdAdapterCollection(val adapters: List<AdAdapter>
                            , val enableHouseAds : Boolean
)
