// Stand-in for GroMore's eCPM info of a shown ad; the stand-in ads carry no price.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
}
