// Stand-in for the GDT ads SDK (com.qq.e.ads.cfg): download confirmation policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
