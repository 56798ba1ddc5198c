/*
 * Holds one promoted app as public, mutable string fields, filled by the constructor in the order
 * of its parameters; tests read title, iconResName and iconUrl directly.
 */
package com.ellatix.phone.launcher.tools.promotion;

/**
 * One promoted app of the list that PromotionLoader reads.
 */
public class PromotionItem {
    public String iconUrl;
    public String title;
    public String description;
    public String packageName;
    public String className;
    public String iconResName;

    public PromotionItem(String iconUrl, String title, String description, String packageName, String className,
                         String iconResName) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        this.className = className;
        this.iconResName = iconResName;
    }
}
