package unnamed;

/**
 * Profil porté par la liste des profils.
 */
public class ProfileHolder {

	private ProfileEntry entry;

	public ProfileHolder(ProfileEntry entry) {
		this.entry = entry;
	}

	public final ProfileEntry getEntry() {
		return entry;
	}
}
