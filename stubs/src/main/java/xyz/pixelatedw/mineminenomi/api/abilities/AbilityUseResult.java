// Stand-in for the host mod (not its code): whether an ability may be used.
package xyz.pixelatedw.mineminenomi.api.abilities;

public final class AbilityUseResult {
    private static final AbilityUseResult SUCCESS = new AbilityUseResult(true);
    private static final AbilityUseResult FAIL = new AbilityUseResult(false);
    private final boolean success;

    private AbilityUseResult(boolean success) {
        this.success = success;
    }

    public static AbilityUseResult success() {
        return SUCCESS;
    }

    public static AbilityUseResult fail() {
        return FAIL;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
