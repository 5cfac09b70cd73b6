package unnamed;

/**
 * One Prisma art-style mark: its title and the picture shown on its tile.
 */
public class PrismaMarkItem {
    private String title;
    private String imagePath;

    public PrismaMarkItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
