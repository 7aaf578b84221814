// Stand-in for Vault's EconomyResponse class, written for this project's tests and console; not Vault's code.
package net.milkbowl.vault.economy;

/** Result of an economy transaction (only its outcome is read). */
public class EconomyResponse {
    /** Outcome kinds. */
    public enum ResponseType {
        SUCCESS, FAILURE
    }

    public final ResponseType type;

    public EconomyResponse(ResponseType type) {
        this.type = type;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
