package unnamed;

/** The boom sticker tab. */
public class BoomFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/boom";
    }
}
