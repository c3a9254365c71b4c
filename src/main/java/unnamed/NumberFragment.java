package unnamed;

/** The number sticker tab. */
public class NumberFragment extends StickerGridFragment {
    @Override
    protected String getFolder() {
        return "stickers/number";
    }
}
