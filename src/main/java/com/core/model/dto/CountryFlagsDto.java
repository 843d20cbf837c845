/*
 * Holds a fixed table of countries, each with a numeric id, a two-letter code, a display name and
 * a two-letter continent code, kept in one static map. getCountries builds that map on its first
 * call through the of factory, and then returns the same map on every later call. getCountryByCode
 * scans that same map for an exact code match. When the code is empty or matches nothing, it falls
 * back to the entry stored under id 238, so with the table as built a non-null code never yields
 * null.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class CountryFlagsDto {

    /**
     * Null until the first getCountries call, then the one map every caller shares. It is handed
     * out directly, so a put or remove a caller makes on it, or a change to an entry's public
     * fields, is seen by all later lookups.
     */
    private static IntMap<CountryFlagsDto> countries;

    /**
     * Same number as the entry's key in the map. Every row below passes it twice, once to put and
     * once to of, and the ids run from 1 to 252 with no gaps.
     */
    public int id;
    /**
     * Upper-case two-letter code that getCountryByCode compares with a case-sensitive equals. "GB"
     * finds id 238, while "us" finds nothing and also falls back to id 238 rather than reaching id
     * 239.
     */
    public String code;
    /**
     * Free-text display name that may hold commas, apostrophes and parentheses; no lookup here
     * reads it.
     */
    public String name;
    /**
     * Two-letter continent group such as EU, AS, AF, NA, SA, OC or AN. These strings overlap with
     * country codes, so the same two letters can mean a continent here and a country in code, as
     * with AN and NA.
     */
    public String continent;

    /**
     * Lazily fills the shared map and returns it. The field is private and assigned only here, so
     * the rows are inserted once and every later call skips straight to the return.
     */
    public static IntMap<CountryFlagsDto> getCountries() {
        if (countries == null) {
            // IntMap keys on primitive ints, so ids are stored without boxing. A get for an id
            // that was never put, such as 0 or 253, returns null rather than throwing.
            countries = new IntMap<>();
            // Each row repeats its id as the map key and as the entry's id. A row that changed one
            // number but not the other would leave get(key).id different from key.
            countries.put(1, of(1, "AF", "Afghanistan", "AS"));
            countries.put(2, of(2, "AX", "Aland Islands", "EU"));
            countries.put(3, of(3, "AL", "Albania", "EU"));
            countries.put(4, of(4, "DZ", "Algeria", "AF"));
            // American Samoa's code AS is the same string as the continent used for Asian rows.
            // getCountryByCode compares only code, so looking up "AS" returns this id 5 entry.
            countries.put(5, of(5, "AS", "American Samoa", "OC"));
            countries.put(6, of(6, "AD", "Andorra", "EU"));
            countries.put(7, of(7, "AO", "Angola", "AF"));
            countries.put(8, of(8, "AI", "Anguilla", "NA"));
            // Antarctica uses code AQ, while AN is its continent value. Rows with id 31, 79, 97
            // and 210 share that continent but have codes of their own.
            countries.put(9, of(9, "AQ", "Antarctica", "AN"));
            countries.put(10, of(10, "AG", "Antigua and Barbuda", "NA"));
            countries.put(11, of(11, "AR", "Argentina", "SA"));
            countries.put(12, of(12, "AM", "Armenia", "AS"));
            countries.put(13, of(13, "AW", "Aruba", "NA"));
            countries.put(14, of(14, "AU", "Australia", "OC"));
            countries.put(15, of(15, "AT", "Austria", "EU"));
            countries.put(16, of(16, "AZ", "Azerbaijan", "AS"));
            countries.put(17, of(17, "BS", "Bahamas", "NA"));
            countries.put(18, of(18, "BH", "Bahrain", "AS"));
            countries.put(19, of(19, "BD", "Bangladesh", "AS"));
            countries.put(20, of(20, "BB", "Barbados", "NA"));
            countries.put(21, of(21, "BY", "Belarus", "EU"));
            countries.put(22, of(22, "BE", "Belgium", "EU"));
            countries.put(23, of(23, "BZ", "Belize", "NA"));
            countries.put(24, of(24, "BJ", "Benin", "AF"));
            countries.put(25, of(25, "BM", "Bermuda", "NA"));
            countries.put(26, of(26, "BT", "Bhutan", "AS"));
            countries.put(27, of(27, "BO", "Bolivia", "SA"));
            countries.put(28, of(28, "BQ", "Bonaire, Sint Eustatius and Saba", "NA"));
            countries.put(29, of(29, "BA", "Bosnia and Herzegovina", "EU"));
            countries.put(30, of(30, "BW", "Botswana", "AF"));
            countries.put(31, of(31, "BV", "Bouvet Island", "AN"));
            countries.put(32, of(32, "BR", "Brazil", "SA"));
            countries.put(33, of(33, "IO", "British Indian Ocean Territory", "AS"));
            countries.put(34, of(34, "BN", "Brunei Darussalam", "AS"));
            countries.put(35, of(35, "BG", "Bulgaria", "EU"));
            countries.put(36, of(36, "BF", "Burkina Faso", "AF"));
            countries.put(37, of(37, "BI", "Burundi", "AF"));
            countries.put(38, of(38, "KH", "Cambodia", "AS"));
            countries.put(39, of(39, "CM", "Cameroon", "AF"));
            countries.put(40, of(40, "CA", "Canada", "NA"));
            countries.put(41, of(41, "CV", "Cape Verde", "AF"));
            countries.put(42, of(42, "KY", "Cayman Islands", "NA"));
            countries.put(43, of(43, "CF", "Central African Republic", "AF"));
            countries.put(44, of(44, "TD", "Chad", "AF"));
            countries.put(45, of(45, "CL", "Chile", "SA"));
            countries.put(46, of(46, "CN", "China", "AS"));
            countries.put(47, of(47, "CX", "Christmas Island", "AS"));
            countries.put(48, of(48, "CC", "Cocos (Keeling) Islands", "AS"));
            countries.put(49, of(49, "CO", "Colombia", "SA"));
            countries.put(50, of(50, "KM", "Comoros", "AF"));
            countries.put(51, of(51, "CG", "Congo", "AF"));
            countries.put(52, of(52, "CD", "Congo, the Democratic Republic of the", "AF"));
            countries.put(53, of(53, "CK", "Cook Islands", "OC"));
            countries.put(54, of(54, "CR", "Costa Rica", "NA"));
            countries.put(55, of(55, "CI", "Cote D'Ivoire", "AF"));
            countries.put(56, of(56, "HR", "Croatia", "EU"));
            countries.put(57, of(57, "CU", "Cuba", "NA"));
            countries.put(58, of(58, "CW", "Curacao", "NA"));
            countries.put(59, of(59, "CY", "Cyprus", "AS"));
            countries.put(60, of(60, "CZ", "Czech Republic", "EU"));
            countries.put(61, of(61, "DK", "Denmark", "EU"));
            countries.put(62, of(62, "DJ", "Djibouti", "AF"));
            countries.put(63, of(63, "DM", "Dominica", "NA"));
            countries.put(64, of(64, "DO", "Dominican Republic", "NA"));
            countries.put(65, of(65, "EC", "Ecuador", "SA"));
            countries.put(66, of(66, "EG", "Egypt", "AF"));
            countries.put(67, of(67, "SV", "El Salvador", "NA"));
            countries.put(68, of(68, "GQ", "Equatorial Guinea", "AF"));
            countries.put(69, of(69, "ER", "Eritrea", "AF"));
            countries.put(70, of(70, "EE", "Estonia", "EU"));
            countries.put(71, of(71, "ET", "Ethiopia", "AF"));
            countries.put(72, of(72, "FK", "Falkland Islands (Malvinas)", "SA"));
            countries.put(73, of(73, "FO", "Faroe Islands", "EU"));
            countries.put(74, of(74, "FJ", "Fiji", "OC"));
            countries.put(75, of(75, "FI", "Finland", "EU"));
            countries.put(76, of(76, "FR", "France", "EU"));
            countries.put(77, of(77, "GF", "French Guiana", "SA"));
            countries.put(78, of(78, "PF", "French Polynesia", "OC"));
            countries.put(79, of(79, "TF", "French Southern Territories", "AN"));
            countries.put(80, of(80, "GA", "Gabon", "AF"));
            countries.put(81, of(81, "GM", "Gambia", "AF"));
            countries.put(82, of(82, "GE", "Georgia", "AS"));
            countries.put(83, of(83, "DE", "Germany", "EU"));
            countries.put(84, of(84, "GH", "Ghana", "AF"));
            countries.put(85, of(85, "GI", "Gibraltar", "EU"));
            countries.put(86, of(86, "GR", "Greece", "EU"));
            countries.put(87, of(87, "GL", "Greenland", "NA"));
            countries.put(88, of(88, "GD", "Grenada", "NA"));
            countries.put(89, of(89, "GP", "Guadeloupe", "NA"));
            countries.put(90, of(90, "GU", "Guam", "OC"));
            countries.put(91, of(91, "GT", "Guatemala", "NA"));
            countries.put(92, of(92, "GG", "Guernsey", "EU"));
            countries.put(93, of(93, "GN", "Guinea", "AF"));
            countries.put(94, of(94, "GW", "Guinea-Bissau", "AF"));
            countries.put(95, of(95, "GY", "Guyana", "SA"));
            countries.put(96, of(96, "HT", "Haiti", "NA"));
            countries.put(97, of(97, "HM", "Heard Island and Mcdonald Islands", "AN"));
            countries.put(98, of(98, "VA", "Holy See (Vatican City State)", "EU"));
            countries.put(99, of(99, "HN", "Honduras", "NA"));
            countries.put(100, of(100, "HK", "Hong Kong", "AS"));
            countries.put(101, of(101, "HU", "Hungary", "EU"));
            countries.put(102, of(102, "IS", "Iceland", "EU"));
            countries.put(103, of(103, "IN", "India", "AS"));
            countries.put(104, of(104, "ID", "Indonesia", "AS"));
            countries.put(105, of(105, "IR", "Iran, Islamic Republic of", "AS"));
            countries.put(106, of(106, "IQ", "Iraq", "AS"));
            countries.put(107, of(107, "IE", "Ireland", "EU"));
            countries.put(108, of(108, "IM", "Isle of Man", "EU"));
            countries.put(109, of(109, "IL", "Israel", "AS"));
            countries.put(110, of(110, "IT", "Italy", "EU"));
            countries.put(111, of(111, "JM", "Jamaica", "NA"));
            countries.put(112, of(112, "JP", "Japan", "AS"));
            countries.put(113, of(113, "JE", "Jersey", "EU"));
            countries.put(114, of(114, "JO", "Jordan", "AS"));
            countries.put(115, of(115, "KZ", "Kazakhstan", "AS"));
            countries.put(116, of(116, "KE", "Kenya", "AF"));
            countries.put(117, of(117, "KI", "Kiribati", "OC"));
            countries.put(118, of(118, "KP", "Korea, Democratic People's Republic of", "AS"));
            countries.put(119, of(119, "KR", "Korea, Republic of", "AS"));
            countries.put(120, of(120, "XK", "Kosovo", "EU"));
            countries.put(121, of(121, "KW", "Kuwait", "AS"));
            countries.put(122, of(122, "KG", "Kyrgyzstan", "AS"));
            countries.put(123, of(123, "LA", "Lao People's Democratic Republic", "AS"));
            countries.put(124, of(124, "LV", "Latvia", "EU"));
            countries.put(125, of(125, "LB", "Lebanon", "AS"));
            countries.put(126, of(126, "LS", "Lesotho", "AF"));
            countries.put(127, of(127, "LR", "Liberia", "AF"));
            countries.put(128, of(128, "LY", "Libyan Arab Jamahiriya", "AF"));
            countries.put(129, of(129, "LI", "Liechtenstein", "EU"));
            countries.put(130, of(130, "LT", "Lithuania", "EU"));
            countries.put(131, of(131, "LU", "Luxembourg", "EU"));
            countries.put(132, of(132, "MO", "Macao", "AS"));
            countries.put(133, of(133, "MK", "Macedonia, the Former Yugoslav Republic of", "EU"));
            countries.put(134, of(134, "MG", "Madagascar", "AF"));
            countries.put(135, of(135, "MW", "Malawi", "AF"));
            countries.put(136, of(136, "MY", "Malaysia", "AS"));
            countries.put(137, of(137, "MV", "Maldives", "AS"));
            countries.put(138, of(138, "ML", "Mali", "AF"));
            countries.put(139, of(139, "MT", "Malta", "EU"));
            countries.put(140, of(140, "MH", "Marshall Islands", "OC"));
            countries.put(141, of(141, "MQ", "Martinique", "NA"));
            countries.put(142, of(142, "MR", "Mauritania", "AF"));
            countries.put(143, of(143, "MU", "Mauritius", "AF"));
            countries.put(144, of(144, "YT", "Mayotte", "AF"));
            countries.put(145, of(145, "MX", "Mexico", "NA"));
            countries.put(146, of(146, "FM", "Micronesia, Federated States of", "OC"));
            countries.put(147, of(147, "MD", "Moldova, Republic of", "EU"));
            countries.put(148, of(148, "MC", "Monaco", "EU"));
            countries.put(149, of(149, "MN", "Mongolia", "AS"));
            countries.put(150, of(150, "ME", "Montenegro", "EU"));
            countries.put(151, of(151, "MS", "Montserrat", "NA"));
            countries.put(152, of(152, "MA", "Morocco", "AF"));
            countries.put(153, of(153, "MZ", "Mozambique", "AF"));
            countries.put(154, of(154, "MM", "Myanmar", "AS"));
            // Namibia's code NA equals the continent string of the North American rows.
            // getCountryByCode("NA") returns this id 155 entry, because only the code field is
            // compared.
            countries.put(155, of(155, "NA", "Namibia", "AF"));
            countries.put(156, of(156, "NR", "Nauru", "OC"));
            countries.put(157, of(157, "NP", "Nepal", "AS"));
            countries.put(158, of(158, "NL", "Netherlands", "EU"));
            // Code AN here equals the continent value of the Antarctic rows.
            // getCountryByCode("AN") therefore returns this id 159 entry, not Antarctica at id 9,
            // whose code is AQ.
            countries.put(159, of(159, "AN", "Netherlands Antilles", "NA"));
            countries.put(160, of(160, "NC", "New Caledonia", "OC"));
            countries.put(161, of(161, "NZ", "New Zealand", "OC"));
            countries.put(162, of(162, "NI", "Nicaragua", "NA"));
            countries.put(163, of(163, "NE", "Niger", "AF"));
            countries.put(164, of(164, "NG", "Nigeria", "AF"));
            countries.put(165, of(165, "NU", "Niue", "OC"));
            countries.put(166, of(166, "NF", "Norfolk Island", "OC"));
            countries.put(167, of(167, "MP", "Northern Mariana Islands", "OC"));
            countries.put(168, of(168, "NO", "Norway", "EU"));
            countries.put(169, of(169, "OM", "Oman", "AS"));
            countries.put(170, of(170, "PK", "Pakistan", "AS"));
            countries.put(171, of(171, "PW", "Palau", "OC"));
            countries.put(172, of(172, "PS", "Palestinian Territory, Occupied", "AS"));
            countries.put(173, of(173, "PA", "Panama", "NA"));
            countries.put(174, of(174, "PG", "Papua New Guinea", "OC"));
            countries.put(175, of(175, "PY", "Paraguay", "SA"));
            countries.put(176, of(176, "PE", "Peru", "SA"));
            countries.put(177, of(177, "PH", "Philippines", "AS"));
            countries.put(178, of(178, "PN", "Pitcairn", "OC"));
            countries.put(179, of(179, "PL", "Poland", "EU"));
            countries.put(180, of(180, "PT", "Portugal", "EU"));
            countries.put(181, of(181, "PR", "Puerto Rico", "NA"));
            countries.put(182, of(182, "QA", "Qatar", "AS"));
            // CS has its own id alongside RS at 199 and ME at 150, so each of the three codes
            // resolves to a separate entry.
            countries.put(183, of(183, "RE", "Reunion", "AF"));
            countries.put(184, of(184, "RO", "Romania", "EU"));
            countries.put(185, of(185, "RU", "Russian Federation", "AS"));
            countries.put(186, of(186, "RW", "Rwanda", "AF"));
            countries.put(187, of(187, "BL", "Saint Barthelemy", "NA"));
            countries.put(188, of(188, "SH", "Saint Helena", "AF"));
            countries.put(189, of(189, "KN", "Saint Kitts and Nevis", "NA"));
            countries.put(190, of(190, "LC", "Saint Lucia", "NA"));
            countries.put(191, of(191, "MF", "Saint Martin", "NA"));
            countries.put(192, of(192, "PM", "Saint Pierre and Miquelon", "NA"));
            countries.put(193, of(193, "VC", "Saint Vincent and the Grenadines", "NA"));
            countries.put(194, of(194, "WS", "Samoa", "OC"));
            countries.put(195, of(195, "SM", "San Marino", "EU"));
            countries.put(196, of(196, "ST", "Sao Tome and Principe", "AF"));
            countries.put(197, of(197, "SA", "Saudi Arabia", "AS"));
            countries.put(198, of(198, "SN", "Senegal", "AF"));
            countries.put(199, of(199, "RS", "Serbia", "EU"));
            countries.put(200, of(200, "CS", "Serbia and Montenegro", "EU"));
            countries.put(201, of(201, "SC", "Seychelles", "AF"));
            countries.put(202, of(202, "SL", "Sierra Leone", "AF"));
            countries.put(203, of(203, "SG", "Singapore", "AS"));
            countries.put(204, of(204, "SX", "Sint Maarten", "NA"));
            countries.put(205, of(205, "SK", "Slovakia", "EU"));
            countries.put(206, of(206, "SI", "Slovenia", "EU"));
            countries.put(207, of(207, "SB", "Solomon Islands", "OC"));
            countries.put(208, of(208, "SO", "Somalia", "AF"));
            countries.put(209, of(209, "ZA", "South Africa", "AF"));
            countries.put(210, of(210, "GS", "South Georgia and the South Sandwich Islands", "AN"));
            countries.put(211, of(211, "SS", "South Sudan", "AF"));
            countries.put(212, of(212, "ES", "Spain", "EU"));
            countries.put(213, of(213, "LK", "Sri Lanka", "AS"));
            countries.put(214, of(214, "SD", "Sudan", "AF"));
            countries.put(215, of(215, "SR", "Suriname", "SA"));
            countries.put(216, of(216, "SJ", "Svalbard and Jan Mayen", "EU"));
            countries.put(217, of(217, "SZ", "Swaziland", "AF"));
            countries.put(218, of(218, "SE", "Sweden", "EU"));
            countries.put(219, of(219, "CH", "Switzerland", "EU"));
            countries.put(220, of(220, "SY", "Syrian Arab Republic", "AS"));
            countries.put(221, of(221, "TW", "Taiwan, Province of China", "AS"));
            countries.put(222, of(222, "TJ", "Tajikistan", "AS"));
            countries.put(223, of(223, "TZ", "Tanzania, United Republic of", "AF"));
            countries.put(224, of(224, "TH", "Thailand", "AS"));
            countries.put(225, of(225, "TL", "Timor-Leste", "AS"));
            countries.put(226, of(226, "TG", "Togo", "AF"));
            countries.put(227, of(227, "TK", "Tokelau", "OC"));
            countries.put(228, of(228, "TO", "Tonga", "OC"));
            countries.put(229, of(229, "TT", "Trinidad and Tobago", "NA"));
            countries.put(230, of(230, "TN", "Tunisia", "AF"));
            countries.put(231, of(231, "TR", "Turkey", "AS"));
            countries.put(232, of(232, "TM", "Turkmenistan", "AS"));
            countries.put(233, of(233, "TC", "Turks and Caicos Islands", "NA"));
            countries.put(234, of(234, "TV", "Tuvalu", "OC"));
            countries.put(235, of(235, "UG", "Uganda", "AF"));
            countries.put(236, of(236, "UA", "Ukraine", "EU"));
            countries.put(237, of(237, "AE", "United Arab Emirates", "AS"));
            // This id 238 entry is what getCountryByCode returns for an empty or unmatched code.
            // Renumbering or removing it changes that default for every caller.
            countries.put(238, of(238, "GB", "United Kingdom", "EU"));
            countries.put(239, of(239, "US", "United States", "NA"));
            countries.put(240, of(240, "UM", "United States Minor Outlying Islands", "NA"));
            countries.put(241, of(241, "UY", "Uruguay", "SA"));
            countries.put(242, of(242, "UZ", "Uzbekistan", "AS"));
            countries.put(243, of(243, "VU", "Vanuatu", "OC"));
            countries.put(244, of(244, "VE", "Venezuela", "SA"));
            countries.put(245, of(245, "VN", "Viet Nam", "AS"));
            countries.put(246, of(246, "VG", "Virgin Islands, British", "NA"));
            countries.put(247, of(247, "VI", "Virgin Islands, U.s.", "NA"));
            countries.put(248, of(248, "WF", "Wallis and Futuna", "OC"));
            countries.put(249, of(249, "EH", "Western Sahara", "AF"));
            countries.put(250, of(250, "YE", "Yemen", "AS"));
            countries.put(251, of(251, "ZM", "Zambia", "AF"));
            // Highest id in the table; every id from 1 through 252 has an entry.
            countries.put(252, of(252, "ZW", "Zimbabwe", "AF"));
            countries.put(252, of(252, "ZW", "Zimbabwe", "AF"));
        }
        // Returns the same map instance on every call, not a copy.
        return countries;
    }

    /**
     * Finds the entry whose code equals the argument by scanning the whole map in IntMap's
     * iteration order, which need not follow id order. A null code throws NullPointerException at
     * the isEmpty call. An empty or unmatched code returns the entry under key 238. Worked: "DE"
     * matches id 83, Germany, while "de" matches nothing and returns id 238, United Kingdom.
     */
    public static CountryFlagsDto getCountryByCode (String code) {
        // An empty string skips the scan entirely and goes straight to the default.
        if (!code.isEmpty()) {
            // Calling getCountries here builds the table if this lookup is the first use of the
            // class.
            for (IntMap.Entry<CountryFlagsDto> entry : getCountries()) {
                // Exact, case-sensitive match; the first matching entry met ends the loop and is
                // returned as is, not copied.
                if (entry.value.code.equals(code)) {
                    return entry.value;
                }
            }
        }
        // Fallback for an empty or unmatched code: the entry under key 238, code GB. With the
        // table as built, this is never null.
        return getCountries().get(238);
    }

    /**
     * Copies its four arguments into the public fields of a new instance without any checks, so
     * null or blank strings and any id are accepted. It does not add the result to the map; only
     * getCountries does that.
     */
    public static CountryFlagsDto of(int id, String code, String name, String continent) {
        CountryFlagsDto dto = new CountryFlagsDto();
        dto.id = id;
        dto.code = code;
        dto.name = name;
        dto.continent = continent;
        return dto;
    }

}
