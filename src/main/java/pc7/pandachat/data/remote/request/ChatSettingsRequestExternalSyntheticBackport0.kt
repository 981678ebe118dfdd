package pc7.pandachat.data.remote.request

// Empty synthetic backport holder.
public class `ChatSettingsRequest$$ExternalSyntheticBackport0` {
}
