// Working replacement of the hrdbs app's preset-data service.
package kd.hdtc.hrdbs.business.domain.metadata;

public interface IMetaDataPresetDataDomainService {

    String getPresetDataString(String entityNumber, String filter);
}
