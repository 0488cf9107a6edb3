// Stand-in for Distant Horizons' mutable fog render parameters (distanthorizons): the far-fog settings.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogFalloff;

public class DhApiMutableFogRenderParam {
    private EDhApiFogFalloff farFogFalloff = EDhApiFogFalloff.EXPONENTIAL_SQUARED;
    private float farFogStartPercent = 0.0f;
    private float farFogEndPercent = 1.0f;
    private float farFogMinThickness = 0.0f;
    private float farFogMaxThickness = 1.0f;

    public EDhApiFogFalloff getFarFogFalloff() { return farFogFalloff; }
    public void setFarFogFalloff(EDhApiFogFalloff v) { farFogFalloff = v; }
    public float getFarFogStartPercent() { return farFogStartPercent; }
    public void setFarFogStartPercent(float v) { farFogStartPercent = v; }
    public float getFarFogEndPercent() { return farFogEndPercent; }
    public void setFarFogEndPercent(float v) { farFogEndPercent = v; }
    public void setFarFogMinThickness(float v) { farFogMinThickness = v; }
    public void setFarFogMaxThickness(float v) { farFogMaxThickness = v; }
}
