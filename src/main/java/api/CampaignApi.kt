package api

/**
 * The campaign service api (HttpModule.provideCampaignApi). The campaign screens hold it and hand
 * it on; none of them calls an endpoint of it yet.
 */
interface CampaignApi
