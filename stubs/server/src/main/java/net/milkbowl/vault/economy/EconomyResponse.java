// Stand-in for Vault's EconomyResponse class, written for this project's tests and console; not Vault's code.
package net.milkbowl.vault.economy;

/** Result of an economy transaction. */
public class EconomyResponse {
    /** Outcome kinds. */
    public enum ResponseType {
        SUCCESS, FAILURE, NOT_IMPLEMENTED
    }

    public final double amount;
    public final double balance;
    public final ResponseType type;
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
