// Stand-in for Google Play services' AdvertisingIdClient, which no registry here serves.
// GarriDor.initialize only checks that this class exists.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
