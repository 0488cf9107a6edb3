// Stand-in for Distant Horizons' fog falloff enum (distanthorizons).
package com.seibel.distanthorizons.api.enums.rendering;

public enum EDhApiFogFalloff { LINEAR, EXPONENTIAL, EXPONENTIAL_SQUARED }
