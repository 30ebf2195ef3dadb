/*
 * Kinds of purchase a user can hold; NON_PAID is the view model's starting value.
 */
package app.purchase;

public enum PurchaseType {
    NON_PAID,//    無料
    ONE_TIME_PURCHASE,//     買い切り
    SUBSCRIPTION,//    サブスクリプション
    UNKNOWN_PURCHASE;

    PurchaseType() {}
}
