#!/usr/bin/env bash
# Settings for the tests' feed stand-in server (stubs/server): a hosts file that maps the host
# names the app and the feed data use to the server's address, and, unless present, a key store
# with a self-signed certificate for those names plus a trust store holding that certificate.
# Usage: feed-certs.sh <build dir> <feed address> <store password>
set -euo pipefail
t="$1/feed" address="$2" password="$3"
hosts=(picasaweb.google.com api.cloudinary.com lh3.googleusercontent.com res.cloudinary.com cdn.example
  firebaseremoteconfig.googleapis.com)
mkdir -p "$t"
printf '127.0.0.1 localhost\n%s %s\n' "$address" "${hosts[*]}" > "$t/hosts"
if [ ! -f "$t/truststore.p12" ]; then
  rm -f "$t/keystore.p12" "$t/feed.cer"
  san=$(printf ',dns:%s' "${hosts[@]}")
  keytool -genkeypair -alias feed -keyalg RSA -keysize 2048 -validity 3650 -dname CN=feed-stand-in \
    -ext "SAN=${san#,}" -storetype PKCS12 -keystore "$t/keystore.p12" -storepass "$password" -keypass "$password"
  keytool -exportcert -alias feed -keystore "$t/keystore.p12" -storepass "$password" -file "$t/feed.cer"
  keytool -importcert -noprompt -alias feed -file "$t/feed.cer" -storetype PKCS12 \
    -keystore "$t/truststore.p12" -storepass "$password"
fi
