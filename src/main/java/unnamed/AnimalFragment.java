package unnamed;

/** The animal sticker tab. */
public class AnimalFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/animal";
    }
}
