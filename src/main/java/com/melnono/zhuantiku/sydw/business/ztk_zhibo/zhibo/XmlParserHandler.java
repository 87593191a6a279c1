/*
 * A SAX handler that builds the province list as elements open. It keeps the latest province and
 * city so that each city attaches to the last province opened and each district to the last city.
 * Only the name attribute is read, and end tags and text are ignored. Read the result with
 * getDataList after parsing.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import com.solnevik.netschoolcommonlib.mvpmodel.CityModel;
import com.solnevik.netschoolcommonlib.mvpmodel.DistrictModel;
import com.solnevik.netschoolcommonlib.mvpmodel.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml：&lt;province name&gt; 下 &lt;city name&gt; 下 &lt;district name&gt;，按文件顺序
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Read for every element; it is null when the attribute is absent.
        String name = attributes.getValue("name");
        if ("province".equals(qName)) {
            province = new ProvinceModel(name);
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            city = new CityModel(name);
            province.getCityList().add(city);
        } else if ("district".equals(qName) && city != null) {
            city.getDistrictList().add(new DistrictModel(name));
        }
    }
}
