/*
 * Provides a REST data provider whose readNavigations lists navigation metadata: it sets a
 * navigation-listing flag, turns off paging and turns on ETag and navigation support, loads
 * metadata from the given source, runs the base load, then sets the flag to null.
 */
package BrameNia;

public class NavigationListHandler extends RestProvider implements DataProvider {

    @Override
    public void configure(RequestContext p) throws DataException {
    }

    @Override
    protected void prepare(RequestContext p) throws DataException {
        super.prepare(p);
    }


    protected void readNavigations(final RequestContext p, final MetadataSource list) throws DataException {

        // Read the content.
        prepare(p);
        // The flag is reset only after load returns; if load throws, it stays set.
        properties.set("_listNavigations", "true");

        supportsPaging = false;
        supportsEtag = true;
        bindOnNavigations = properties.getBoolean("BindOnNavigations", true);
        supportsNavigation = true;
        setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffZ");

        list.load(p, settings);
        metadata = list.getMetadata(p);
        super.load(p);

        properties.set("_listNavigations", "null");
    }


    @Override
    public String getDescription() {
        return "";
    }
}
