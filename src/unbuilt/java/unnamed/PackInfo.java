package unnamed;

public final class PackInfo extends PackBase {

  public final long size;
  public final int versionCode;
  public final String path;

  /**
   * packId and versionString go to PackBase. The other values are kept here as final fields.
   */
  public PackInfo(int packId, String versionString, int versionCode, long size, String path) {
    super(packId, versionString);
    this.versionCode = versionCode;
    this.size = size;
    this.path = path;
  }
}
