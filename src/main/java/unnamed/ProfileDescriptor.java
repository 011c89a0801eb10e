package unnamed;

/**
 * Profil décrit par la liste des profils ; autre forme de {@link ProfileHolder}.
 */
public final class ProfileDescriptor extends ProfileHolder {

	public ProfileDescriptor(ProfileEntry entry) {
		super(entry);
	}
}
